/*
 * Draws a horizontal tab bar of BannerModel titles and highlights the tab at index
 * currrentPosition with the main color and a visible underline. Tab width is fixed when each
 * holder is created in initItemView: the screen width divided by the item count, capped at six
 * tabs per screen. The owner moves the highlight with setCurrrentPosition, which rebinds every
 * row.
 */
package com.garletix.lianfirecontrol.adapter.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.utils.ScreenUtils;

public class BarFloorAdapter extends BaseRecyclerAdapter<BannerModel> {

    private Context context;
    /**
     * Index of the highlighted tab. It is compared with the adapter position on each bind and is
     * not range-checked.
     */
    private int currrentPosition = 0;

    public BarFloorAdapter(Context context) {
        this.context = context;
    }

    public int getCurrrentPosition() {
        return currrentPosition;
    }

    public void setCurrrentPosition(int currrentPosition) {
        this.currrentPosition = currrentPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bar_floor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, BannerModel data) {
        if (holder instanceof MyViewHolder){
            setItemData((MyViewHolder)holder, data, position);
        }
    }

    /**
     * view和控件的绑定
     * @param holder
     * @param view
     */
    private void initItemView(MyViewHolder holder, View view) {
        holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
        holder.v_line = view.findViewById(R.id.v_line);
        // Width is computed once per holder from getItemCount() at creation time, so the item
        // count must be non-zero then. Example: a 1080px screen with 8 items gives 180px tabs and
        // the bar scrolls; with 4 items each tab is 270px and the tabs fill the screen.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        if (getItemCount() > 6){
            layoutParams.width = ScreenUtils.getScreenWidth(context) / 6;
        }else {
            layoutParams.width = ScreenUtils.getScreenWidth(context) / getItemCount();
        }
    }

    /**
     * 设置控件的数据
     * @param holder
     * @param data
     * @param position
     */
    private void setItemData(MyViewHolder holder, BannerModel data, int position) {
        holder.tv_title.setText(data.getTitle());
        // INVISIBLE rather than GONE keeps the underline's space, so tabs do not change height
        // when the highlight moves.
        if (position == currrentPosition){
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.v_line.setVisibility(View.VISIBLE);
        }else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            holder.v_line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 自定义的itemHolder
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_title;
        private View v_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }

    }

}
