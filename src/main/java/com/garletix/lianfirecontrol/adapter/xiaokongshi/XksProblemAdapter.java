/*
 * Binds problem records to rows of the shared info-list layout, showing name, remark and time
 * (each hidden when empty) plus an arrow that is always shown. Two caller-set flags pick the row
 * style. isDetail gives a flat white row with side margins of dip2px(15); otherwise the row is a
 * framed card with a bottom gap of dip2px(15). needSetTopMargin changes only the first row's top
 * margin. Both flags are read while binding, and the setters do not refresh rows already on
 * screen, so set them before rows are bound.
 */
package com.garletix.lianfirecontrol.adapter.xiaokongshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordProblemModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class XksProblemAdapter extends BaseRecyclerAdapter<XksRecordProblemModel> {
    private Context context;
    /**
     * Read only for position 0. When on, the first row gets a top margin of 0.5 in detail mode or
     * 15 in card mode; when off, its top margin is 0.
     */
    private boolean needSetTopMargin = false;
    private boolean isDetail = false;//是详情还是处理用

    public XksProblemAdapter(Context context) {
        this.context = context;
    }

    public boolean isNeedSetTopMargin() {
        return needSetTopMargin;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public void setNeedSetTopMargin(boolean needSetTopMargin) {
        this.needSetTopMargin = needSetTopMargin;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root RecyclerView layout
        // params, which setItemData later casts and edits.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, XksRecordProblemModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, RealPosition);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_title;
        private ImageView iv_show_goto;
        private TextView tv_des;
        private LinearLayout ll_time;
        private ImageView iv_time;
        private TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder viewHolder, View itemView) {
        viewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        viewHolder.tv_title = itemView.findViewById(R.id.tv_title);
        viewHolder.iv_show_goto = itemView.findViewById(R.id.iv_show_goto);
        viewHolder.tv_des = itemView.findViewById(R.id.tv_des);
        viewHolder.ll_time = itemView.findViewById(R.id.ll_time);
        viewHolder.iv_time = itemView.findViewById(R.id.iv_time);
        viewHolder.tv_time = itemView.findViewById(R.id.tv_time);
    }

    private void setItemData(MyViewHolder viewHolder, XksRecordProblemModel data, int position) {
        // The cast holds only while ll_item_content is the inflated root, because only direct
        // children of a RecyclerView carry these params. The params are edited in place, so every
        // branch below sets all four margins to wipe values left by a recycled row.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.ll_item_content.getLayoutParams();
        if (isDetail) {
            viewHolder.ll_item_content.setBackgroundColor(context.getResources().getColor(R.color.white));
            // In detail mode only the first row's top margin can differ: 0.5 with
            // needSetTopMargin, 0 without. Every row keeps sides of 15 and a 0.5 bottom line.
            if (position == 0) {
                if (needSetTopMargin) {
                    layoutParams.setMargins(Utils.dip2px(context, 15), Utils.dip2px(context, 0.5f), Utils.dip2px(context, 15), Utils.dip2px(context, 0.5f));
                } else {
                    layoutParams.setMargins(Utils.dip2px(context, 15), Utils.dip2px(context, 0f), Utils.dip2px(context, 15), Utils.dip2px(context, 0.5f));
                }
            } else {
                layoutParams.setMargins(Utils.dip2px(context, 15), Utils.dip2px(context, 0f), Utils.dip2px(context, 15), Utils.dip2px(context, 0.5f));
            }
        } else {
            viewHolder.ll_item_content.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg_frame));
            // In card mode rows span the full width and are spaced by a bottom gap of 15. The
            // first row adds a 15 top gap only when needSetTopMargin is on.
            if (position == 0) {
                if (needSetTopMargin) {
                    layoutParams.setMargins(Utils.dip2px(context, 0), Utils.dip2px(context, 15), Utils.dip2px(context, 0), Utils.dip2px(context, 15));
                } else {
                    layoutParams.setMargins(Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 15));
                }
            } else {
                layoutParams.setMargins(Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 15));
            }
        }

        // Each text view is shown or hidden on every bind so that a recycled row never keeps an
        // earlier record's visibility or text.
        if (StringUtils.isEmpty(data.getName())) {
            viewHolder.tv_title.setVisibility(View.GONE);
        } else {
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(data.getName());
        }

        if (StringUtils.isEmpty(data.getRemark())) {
            viewHolder.tv_des.setVisibility(View.GONE);
        } else {
            viewHolder.tv_des.setVisibility(View.VISIBLE);
            viewHolder.tv_des.setText(data.getRemark());
        }

        // An empty time hides the whole ll_time group, icon included. The icon is made visible
        // again only in the non-empty branch.
        if (StringUtils.isEmpty(data.getTimeStr())) {
            viewHolder.ll_time.setVisibility(View.GONE);
        } else {
            viewHolder.iv_time.setVisibility(View.VISIBLE);
            viewHolder.ll_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText(data.getTimeStr());
        }
        viewHolder.iv_show_goto.setVisibility(View.VISIBLE);
    }

}
