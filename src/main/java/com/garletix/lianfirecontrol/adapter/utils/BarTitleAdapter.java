/*
 * Shows a horizontal title bar of BannerModel titles. The tab at currentPosition is drawn white,
 * fake-bold and underlined; the others use the divider color with no bold and no underline.
 * onCreate inflates item_bar_title into a MyViewHolder that finds its views via initItemView, and
 * onBind calls setItemData with the position. The owner changes the highlighted tab through
 * setCurrentPosition, which rebinds all rows.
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

public class BarTitleAdapter extends BaseRecyclerAdapter<BannerModel> {

    private Context context;
    /**
     * Starts at 0, so the first tab is highlighted before any call to setCurrentPosition; it is
     * not range-checked.
     */
    private int currentPosition = 0;

    public BarTitleAdapter(Context context) {
        this.context = context;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A full rebind is used because both the old and the new tab change style.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bar_title, parent, false);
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
    }

    /**
     * 设置控件的数据
     * @param holder
     * @param data
     * @param position
     */
    private void setItemData(MyViewHolder holder, BannerModel data, int position) {
        holder.tv_title.setText(data.getTitle());
        // Both branches set color, bold and underline, so a recycled holder never keeps another
        // tab's highlight. setFakeBoldText changes the TextView's own Paint, so the else branch
        // has to clear it explicitly.
        if (position == currentPosition){
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_title.getPaint().setFakeBoldText(true);
            holder.v_line.setVisibility(View.VISIBLE);
        }else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.divider_line_color));
            holder.tv_title.getPaint().setFakeBoldText(false);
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
