/*
 * Shows a one-week strip of DateModel cells, each one seventh of the screen wide. A cell's weekday
 * label comes from its list index and its date label from the date string. The cell whose date
 * string equals currentDataStr is highlighted. setCurrentDataStr does not refresh, so callers must
 * notify the adapter for the highlight to move.
 */
package com.garletix.lianfirecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.DateModel;
import com.garletix.lianfirecontrol.utils.ScreenUtils;

public class DateHistoryAdapter extends BaseRecyclerAdapter<DateModel> {

    private Context context;
    /**
     * Compared to each item's getDateStr with equals, so null highlights no cell.
     */
    private String currentDataStr;

    public String getCurrentDataStr() {
        return currentDataStr;
    }

    public void setCurrentDataStr(String currentDataStr) {
        // No notify happens here; the highlight moves only after a rebind.
        this.currentDataStr = currentDataStr;
    }

    public DateHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_week_view, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(root);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, DateModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, realPosition);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_week;
        private TextView tv_week;
        private TextView tv_week_day;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Cell width is fixed once, when the holder is created, not on every bind.
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder holder, View itemView) {
        holder.ll_week = (LinearLayout) itemView.findViewById(R.id.ll_week);
        holder.tv_week = (TextView) itemView.findViewById(R.id.tv_week);
        holder.tv_week_day = (TextView) itemView.findViewById(R.id.tv_week_day);
        // The cast holds only when ll_week is the root of item_week_view, because a root inflated
        // against the RecyclerView parent gets RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.ll_week.getLayoutParams();
        // Integer division, e.g. a 1080 px screen gives 154 px per cell.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 7;
    }

    private void setItemData(MyViewHolder holder, DateModel item, int realPosition) {
        if (item.getDateStr().equals(currentDataStr)) {
            holder.ll_week.setBackgroundColor(context.getResources().getColor(R.color.main_color_tran));
            holder.tv_week.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.tv_week_day.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.ll_week.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.tv_week.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            holder.tv_week_day.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        // Index 0 is Sunday through 6 for Saturday. Indices above 6 match no case and keep
        // whatever label the recycled holder had.
        switch (realPosition) {
            case 0:
                holder.tv_week.setText("日");
                break;
            case 1:
                holder.tv_week.setText("一");
                break;
            case 2:
                holder.tv_week.setText("二");
                break;
            case 3:
                holder.tv_week.setText("三");
                break;
            case 4:
                holder.tv_week.setText("四");
                break;
            case 5:
                holder.tv_week.setText("五");
                break;
            case 6:
                holder.tv_week.setText("六");
                break;
        }
        // Characters 5 to 9 of a yyyy-MM-dd string are the MM-dd part. A string shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        holder.tv_week_day.setText(item.getDateStr().substring(5, 10));
    }


}
