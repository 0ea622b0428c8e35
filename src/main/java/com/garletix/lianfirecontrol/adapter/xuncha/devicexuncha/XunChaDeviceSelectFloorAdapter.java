/*
 * Renders the floors of one building as rows, each with its floor name and a colored inspection
 * status. The row whose id equals floorId is highlighted. The building adapter fills this adapter
 * and gives it its click listener, setting floorId and isHistory once when it creates it. Each
 * bind recomputes the margin, background, name and status visibility from those two fields and the
 * floor model.
 */
package com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha;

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
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceFloorModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class XunChaDeviceSelectFloorAdapter extends BaseRecyclerAdapter<XunChaDeviceFloorModel> {

    private Context context;
    /**
     * Compared with each floor's id; a null or empty value turns the highlight off for every row.
     */
    private String floorId;
    private boolean isHistory = false;//是否历史记录

    public XunChaDeviceSelectFloorAdapter(Context context) {
        this.context = context;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xuncha_select_floor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, XunChaDeviceFloorModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, realPosition);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_content;

        private TextView tv_floor_name;
        private TextView tv_name;
        private TextView tv_status;
        private ImageView iv_floor_select;


        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder myViewHolder, View itemView) {
        myViewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        myViewHolder.tv_floor_name = itemView.findViewById(R.id.tv_floor_name);
        myViewHolder.tv_name = itemView.findViewById(R.id.tv_name);
        myViewHolder.tv_status = itemView.findViewById(R.id.tv_status);
        myViewHolder.iv_floor_select = itemView.findViewById(R.id.iv_floor_select);
    }

    private void setItemData(MyViewHolder myViewHolder, XunChaDeviceFloorModel data, int position) {
        ViewGroup.LayoutParams layoutParams = myViewHolder.ll_item_content.getLayoutParams();
        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) layoutParams;
        // The first row has no margin and later rows have 0.5 dp on top. That gap lets the parent
        // list's background show through as a thin line between floors.
        if (position == 0) {
            layoutParams1.setMargins(0, 0, 0, 0);
        } else {
            layoutParams1.setMargins(0, Utils.dip2px(context, 0.5f), 0, 0);
        }

        // The matching floor gets main_color_tran in either mode. The empty check runs before
        // equals, so a null floorId is never dereferenced, and a null floor id simply fails to
        // match.
        if (!StringUtils.isEmpty(floorId) && floorId.equals(data.getId())) {
            myViewHolder.ll_item_content.setBackgroundColor(context.getResources().getColor(R.color.main_color_tran));
        } else {
            // Unselected rows are white in history mode and divider color otherwise.
            if (isHistory) {
                myViewHolder.ll_item_content.setBackgroundColor(
                        context.getResources().getColor(R.color.white));
            } else {
                myViewHolder.ll_item_content.setBackgroundColor(
                        context.getResources().getColor(R.color.divider_line_color));
            }
        }
        myViewHolder.tv_floor_name.setText(data.getFloorName());
        myViewHolder.tv_floor_name.setTextColor(context.getResources().getColor(R.color.text_color));
        // tv_name and iv_floor_select are hidden on every bind. INVISIBLE keeps tv_name's space in
        // the row, while GONE removes the icon's space.
        myViewHolder.tv_name.setVisibility(View.INVISIBLE);
        myViewHolder.iv_floor_select.setVisibility(View.GONE);
        //任务状态 1待巡检 2巡检中 3已完成 4已逾期
        if (StringUtils.isEmpty(data.getStatus())) {
            myViewHolder.tv_status.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_status.setVisibility(View.VISIBLE);
            // Status "3" here is the same value the building adapter checks before adding
            // isDeviceComplete to the bundle when a floor is tapped.
            if ("4".equals(data.getStatus())) {
                myViewHolder.tv_status.setText("已过期");
                myViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            } else if ("1".equals(data.getStatus())) {
                myViewHolder.tv_status.setText("待检查");
                myViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
            } else if ("2".equals(data.getStatus())) {
                myViewHolder.tv_status.setText("检查中");
                myViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
            } else if ("3".equals(data.getStatus())) {
                myViewHolder.tv_status.setText("已完成");
                myViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }
    }

}
