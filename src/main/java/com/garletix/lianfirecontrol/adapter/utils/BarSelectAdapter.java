/*
 * Lays out BarSelectModel titles as equal-width cells across the screen, with no selection state.
 * Each holder's width is the screen width divided by getItemCount() at the moment the holder is
 * created, so all items fit on one screen.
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
import com.garletix.lianfirecontrol.bean.recode.BarSelectModel;
import com.garletix.lianfirecontrol.utils.ScreenUtils;

public class BarSelectAdapter extends BaseRecyclerAdapter<BarSelectModel> {

    private Context context;

    public BarSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bar_select, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, BarSelectModel data) {
        // The cast has no instanceof check; it depends on onCreate only ever returning
        // MyViewHolder.
        setItemData((MyViewHolder)holder, data);
    }

    /**
     * 设置控件的数据
     * @param holder
     * @param data
     */
    private void setItemData(MyViewHolder holder, BarSelectModel data) {
        holder.tv_title.setText(data.getTitle());
    }

    /**
     * 自定义的itemHolder
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            // For example, a 1080px screen with 3 items gives 360px cells. The width comes from
            // the count when the holder is built and is not recomputed on bind.
            itemView.getLayoutParams().width = ScreenUtils.getScreenWidth(context) / getItemCount();
        }

    }

}
