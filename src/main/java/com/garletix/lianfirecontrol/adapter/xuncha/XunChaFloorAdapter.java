/*
 * Binds floor entries into the cells of a building's floor grid, with each cell showing the floor
 * name. The isHistory flag is set by the owning building adapter when it creates the grid, and it
 * switches the label to a framed white background.
 */
package com.garletix.lianfirecontrol.adapter.xuncha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaFloorModel;
import com.garletix.lianfirecontrol.utils.Utils;

public class XunChaFloorAdapter extends BaseRecyclerAdapter<XunChaFloorModel> {
    private Context context;
    private boolean isHistory = false;//是否是历史记录

    public XunChaFloorAdapter(Context context) {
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
        // Each cell is inflated from item_xuncha_floorlist. The parent grid's layout manager
        // decides where it sits among the four columns.
        View view = LayoutInflater.from(context).inflate(R.layout.item_xuncha_floorlist, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, XunChaFloorModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, RealPosition);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_floor;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder viewHolder, View itemView) {
        viewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        viewHolder.tv_floor = itemView.findViewById(R.id.tv_floor);
    }

    private void setItemData(MyViewHolder viewHolder, XunChaFloorModel data, int position) {
        // Padding is applied on every bind: 5 on left and right and 6 on top and bottom, each
        // passed through dip2px.
        viewHolder.ll_item_content.setPadding(Utils.dip2px(context, 5),Utils.dip2px(context, 6),Utils.dip2px(context, 5), Utils.dip2px(context, 6));
        viewHolder.tv_floor.setText(data.getFloorName());

        // Only the history style is applied here. Without the flag, the label keeps whatever
        // background it already has.
        if (isHistory){
            viewHolder.tv_floor.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg_frame));
        }
    }

}
