/*
 * Renders a list of alarm-history rows from DetailErrorModel items, each showing a fixed alarm
 * title and, when present, the warning time. onCreate inflates the history item layout and wraps
 * it in MyViewHolder, whose constructor looks up every child view through initItemView. onBind
 * then hands the holder, item and position to setItemData. setItemData reads the adapter's data
 * list (getmDatas) to tell whether the row is the last one, and styles the card background and
 * margins from that, so the rows stack as one white block with rounded lower corners.
 */
package com.garletix.lianfirecontrol.adapter.home.system.baojing;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.home.system.baojing.DetailErrorModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

/**
 * 设备故障
 */
public class DeviceErrorAdapter extends BaseRecyclerAdapter<DetailErrorModel> {
    /**
     * Supplied at construction and used to inflate rows, read the white colour and convert dp
     * values to pixels.
     */
    private Context context;

    public DeviceErrorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baojing_detail_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, DetailErrorModel data) {
        setItemData((MyViewHolder) holder, data, position);
    }

    /**
     * Caches the row's child views once per inflated view, so each bind avoids repeated
     * findViewById lookups; the fields are filled by initItemView from the constructor.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_title;
        private TextView tv_flag;
        private TextView tv_status;
        private ImageView iv_show_goto;
        private LinearLayout ll_location;
        private ImageView iv_locatioin;
        private TextView tv_location;
        private LinearLayout ll_time;
        private ImageView iv_time;
        private TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    /**
     * 初始化item根布局的item
     *
     * @param holder
     * @param view
     */
    private void initItemView(MyViewHolder holder, View view) {
        holder.ll_item_content = (LinearLayout) view.findViewById(R.id.ll_item_content);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_flag = (TextView) view.findViewById(R.id.tv_flag);
        holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
        holder.iv_show_goto = (ImageView) view.findViewById(R.id.iv_show_goto);
        holder.ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
        holder.iv_locatioin = (ImageView) view.findViewById(R.id.iv_location);
        holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
        holder.ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        holder.iv_time = (ImageView) view.findViewById(R.id.iv_time);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
    }

    /**
     * 设置item的数据
     *
     * @param holder
     * @param data
     */
    private void setItemData(MyViewHolder holder, DetailErrorModel data, int position) {
        // The eight radii are x/y pairs for the corners in the order top-left, top-right,
        // bottom-right, bottom-left, which is why the last-row array starts with four zeros.
        GradientDrawable drawable1 = new GradientDrawable();//左上 右上 右下 左下
        drawable1.setColor(context.getResources().getColor(R.color.white));
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        // Example: in a 5-item list, position 4 is last (5 - 1 == 4), so only its bottom corners
        // get a 5dp radius and it has no bottom gap. Every other row has square corners and a
        // 0.5dp bottom margin. Both branches set corners and margins, so a recycled row that was
        // last before is fully reset here.
        if (getmDatas().size() - 1 == position) {
            drawable1.setCornerRadii(new float[]{0, 0, 0, 0, Utils.dip2px(context, 5), Utils.dip2px(context, 5), Utils.dip2px(context, 5), Utils.dip2px(context, 5)});
            params.setMargins(Utils.dip2px(context, 15), 0, Utils.dip2px(context, 15), 0);
        } else {
            drawable1.setCornerRadius(0);
            params.setMargins(Utils.dip2px(context, 15), 0, Utils.dip2px(context, 15), Utils.dip2px(context, 0.5f));
        }
        holder.ll_item_content.setBackground(drawable1);
        //标题
        holder.tv_title.setVisibility(View.VISIBLE);
        holder.tv_title.setText("发生报警");
        //报警时间
        if (StringUtils.isEmpty(data.getWarnTimeStr())) {
            holder.ll_time.setVisibility(View.GONE);
        } else {
            holder.ll_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(data.getWarnTimeStr());
        }

        // The navigation arrow is hidden on every bind, so these rows show no drill-down cue.
        holder.iv_show_goto.setVisibility(View.GONE);
    }
}
