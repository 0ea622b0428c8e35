/*
 * Shows patrol plans, each row holding a name, a status label and a nested vertical list of
 * buildings. The holder constructor builds that nested RecyclerView with its own
 * XunChaDeviceSelectBuildAdapter. setItemData refills the inner adapter from the plan's building
 * list on every bind. isHistory changes margins and colours at bind time, but it is copied into
 * each inner adapter only when the holder is created. It must therefore be set before rows are
 * first created.
 */
package com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDevicePlanModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

/**
 * 巡查
 */
public class XunChaDevicePlanAdapter extends BaseRecyclerAdapter<XunChaDevicePlanModel> {

    private Context context;

    /**
     * Read at bind time for margins and colours, and at holder creation for the inner adapter.
     */
    private boolean isHistory = false;


    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public XunChaDevicePlanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xuncha_device_plan,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, XunChaDevicePlanModel po) {
        if(holder instanceof MyViewHolder){
            setItemData((MyViewHolder) holder, po, position);
        }
    }

    private void initItemView(MyViewHolder holder, View view) {
        holder.ll_item_content = view.findViewById(R.id.ll_item_content);
        holder.ll_title = view.findViewById(R.id.ll_title);
        holder.tv_plan_name = view.findViewById(R.id.tv_plan_name);
        holder.tv_status = view.findViewById(R.id.tv_status);
        holder.rlv_building_list = view.findViewById(R.id.rlv_building_list);
        // Each row gets its own layout manager and inner adapter, created once per holder and
        // reused while the holder is recycled.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        holder.rlv_building_list.setLayoutManager(layoutManager);

        holder.xunChaDeviceSelectBuildAdapter = new XunChaDeviceSelectBuildAdapter(context);
        holder.xunChaDeviceSelectBuildAdapter.setHistory(isHistory);
        holder.rlv_building_list.setAdapter(holder.xunChaDeviceSelectBuildAdapter);
    }

    /**
     * 设置Item数据
     *
     * @param holder
     * @param po
     * @param position
     */
    private void setItemData(MyViewHolder holder, XunChaDevicePlanModel po, final int position) {
        // The row root's params are edited in place: history rows stack with a 10dp gap below, and
        // other rows with a 10dp gap above.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        if(isHistory){
            params.setMargins(0,0,0,Utils.dip2px(context,10));
        }else {
            params.setMargins(0,Utils.dip2px(context,10),0,0);
        }
        // Only history rows set a frame background on the whole row. Both cases set the building
        // list colour: gray for history and white otherwise.
        if(isHistory){
            holder.ll_item_content.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg_frame));
            holder.rlv_building_list.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
        }else {
            holder.rlv_building_list.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        holder.tv_plan_name.setText(po.getName());

        // Statuses "3", "4", "5" and "6" map to 待检查, 检查中, 已完成 and 已过期, each with its colour; an
        // empty or any other value hides the label.
        if (StringUtils.isEmpty(po.getStatus())) {
            holder.tv_status.setVisibility(View.GONE);
        } else {
            holder.tv_status.setVisibility(View.VISIBLE);
            if ("6".equals(po.getStatus())) {
                 holder.tv_status.setText("已过期");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.hint_text_color));

            } else if ("3".equals(po.getStatus())) {
                holder.tv_status.setText("待检查");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
            }else if ("4".equals(po.getStatus())) {
                holder.tv_status.setText("检查中");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
            }else if ("5".equals(po.getStatus())) {
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
        }


        // The inner adapter belongs to a recycled holder, so it is cleared before the new
        // buildings are added; this way the list shows only this plan's buildings.
        holder.xunChaDeviceSelectBuildAdapter.clear();
        holder.xunChaDeviceSelectBuildAdapter.addDatas(po.getBuildingList());



    }

    /**
     * Holds the row's views and its inner building adapter, both set up once by initItemView.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_item_content;//整个条目的布局

        private LinearLayout ll_title;
        private TextView tv_plan_name;
        private TextView tv_status;


        private RecyclerView rlv_building_list;//楼坪列表
        private XunChaDeviceSelectBuildAdapter xunChaDeviceSelectBuildAdapter;


        public MyViewHolder(View view) {
            super(view);
            initItemView(this, view);
        }
    }
}
