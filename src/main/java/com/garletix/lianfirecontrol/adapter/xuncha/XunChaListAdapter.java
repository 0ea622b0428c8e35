/*
 * Builds the top level of a three-level patrol-plan list. Each plan card shows its name, cycle,
 * status badge and date range, and nests a vertical building list whose rows nest floor grids.
 * isHistory travels down by copy into each new building adapter and from there into each new floor
 * adapter, so set it before any card is created. Each card routes touches on its nested lists
 * through one ChildTouchListener built around its item view.
 */
package com.garletix.lianfirecontrol.adapter.xuncha;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaPlanModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.garletix.lianfirecontrol.view.ChildTouchListener;

public class XunChaListAdapter extends BaseRecyclerAdapter<XunChaPlanModel> {
    private Context context;

    private boolean isHistory = false;//是否是历史记录
    public XunChaListAdapter(Context context) {
        this.context = context;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xuncha_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, XunChaPlanModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, RealPosition);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_title;
        private TextView tv_day_times;
        private TextView tv_status;
        private RecyclerView rlv_build_list;
        /**
         * One building adapter per card holder, reused across binds and refilled with each bound
         * plan's buildings.
         */
        private XunChaBuildAdapter xunChaBuildAdapter;
        private LinearLayout ll_date;
        private TextView tv_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder viewHolder, View itemView) {
        viewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        viewHolder.tv_title = itemView.findViewById(R.id.tv_title);
        viewHolder.tv_day_times = itemView.findViewById(R.id.tv_day_times);
        viewHolder.tv_status = itemView.findViewById(R.id.tv_status);
        viewHolder.rlv_build_list = itemView.findViewById(R.id.rlv_build_list);
        viewHolder.ll_date = itemView.findViewById(R.id.ll_date);
        viewHolder.tv_date = itemView.findViewById(R.id.tv_date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewHolder.rlv_build_list.setLayoutManager(linearLayoutManager);
        viewHolder.xunChaBuildAdapter = new XunChaBuildAdapter(context);
        // Read once here. Cards created before a later setHistory call keep the old value, and so
        // do their building and floor adapters.
        viewHolder.xunChaBuildAdapter.setHistory(isHistory);
        viewHolder.rlv_build_list.setAdapter(viewHolder.xunChaBuildAdapter);
        // 内层列表的触摸事件交由条目视图处理
        ChildTouchListener mChildOnTouchListener =  new ChildTouchListener(itemView);
        // This must reach the building adapter before the inner list's first layout, because that
        // adapter attaches the listener to floor grids only as it creates row holders.
        viewHolder.xunChaBuildAdapter.setOnTouchListener(mChildOnTouchListener);
        viewHolder.xunChaBuildAdapter.setHistory(isHistory);
        // The building list itself gets the same listener, so both nested levels share the one
        // tied to this card's item view.
        viewHolder.rlv_build_list.setOnTouchListener(mChildOnTouchListener);
    }

    private void setItemData(final MyViewHolder viewHolder, final XunChaPlanModel data, int position) {
        // Params are edited in place on recycled cards, so each branch below sets all four
        // margins.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.ll_item_content.getLayoutParams();
        // History mode uses hairline separators: the first card gets 0.5 above and below, and the
        // rest get 0.5 below. Normal mode uses 15 in the same pattern.
        if (position == 0) {
            if (isHistory){
                layoutParams.setMargins(0, Utils.dip2px(context, 0.5f), 0, Utils.dip2px(context, 0.5f));
            }else{
                layoutParams.setMargins(0, Utils.dip2px(context, 15f), 0, Utils.dip2px(context, 15));
            }
        } else {
            if (isHistory){
                layoutParams.setMargins(0, 0, 0, Utils.dip2px(context, 0.5f));
            }else{
                layoutParams.setMargins(0, 0, 0, Utils.dip2px(context, 15));
            }
        }

        // Only history mode sets this background. Normal cards keep whatever background they
        // already have.
        if(isHistory){
            viewHolder.ll_item_content.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
        }

        viewHolder.tv_title.setText(data.getPlanName());

        // A new listener is set on each bind so it captures the plan now bound to this recycled
        // card.
        viewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!StringUtils.isEmpty(data.getPlanName())){
                    // Shows the full name in a toast only when the title's last line is
                    // ellipsized, that is, when the name is cut off. Tapping a title that is fully
                    // shown does nothing.
                    if (viewHolder.tv_title.getLayout().getEllipsisCount(viewHolder.tv_title.getLineCount() - 1)  > 0) {
                        ToastUtils.showToast(context, data.getPlanName());
                    }
                }
            }
        });

        // Both parts must be present. They are joined with no separator, so cycle 3 and unit 天
        // show as 3天. INVISIBLE keeps the view's space, where GONE would collapse it.
        if (!StringUtils.isEmpty(data.getCycle()) && !StringUtils.isEmpty(data.getCycleUnit())) {
            viewHolder.tv_day_times.setVisibility(View.VISIBLE);
            viewHolder.tv_day_times.setText(data.getCycle() + data.getCycleUnit());
        } else {
            viewHolder.tv_day_times.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isEmpty(data.getStatus())) {
            viewHolder.tv_status.setVisibility(View.GONE);
        } else {
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Codes 0, 1 and 2 map to pending, patrolling and completed, each with its own text
            // colour. Any other non-empty code, such as 3, is shown as expired in the hint colour.
            if ("0".equals(data.getStatus())) {
                viewHolder.tv_status.setText("待检查");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
            } else if ("1".equals(data.getStatus())) {
                viewHolder.tv_status.setText("巡查中");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
            } else if ("2".equals(data.getStatus())) {
                viewHolder.tv_status.setText("已完成");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                viewHolder.tv_status.setText("已过期");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            }
            // A fresh drawable is made on each bind, with only a 10 corner radius set and no fill
            // colour given here.
            gradientDrawable.setCornerRadius(Utils.dip2px(context, 10f));
            viewHolder.tv_status.setBackground(gradientDrawable);
        }

        if (data.getBuildingList() != null && data.getBuildingList().size() > 0) {
            viewHolder.rlv_build_list.setVisibility(View.VISIBLE);
            // Cleared before adding so the reused building adapter shows only this plan's
            // buildings.
            viewHolder.xunChaBuildAdapter.clear();
            viewHolder.xunChaBuildAdapter.addDatas(data.getBuildingList());
        } else {
            viewHolder.rlv_build_list.setVisibility(View.GONE);
        }
        // Set on every bind with no visibility change, so the date row keeps the visibility given
        // by its layout.
        viewHolder.tv_date.setText(data.getCheckStartTimeStr() + "-" + data.getCheckEndTimeStr());
    }

}
