/*
 * Shows the buildings for device inspection, each with a collapsible nested list of its floors.
 * Each building row owns its own XunChaDeviceSelectFloorAdapter. That adapter is created with this
 * adapter's floorId and isHistory when the holder is made, and it is refilled from the building's
 * children on every bind. Tapping a building title flips that building's downExpand flag and
 * redraws the whole list. Tapping a floor, once the company and role checks pass, asks the hosting
 * ShowFragActivity to open the floor inspection screen, passing the floor model in a Bundle.
 */
package com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.ShowFragActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceBuildingModel;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceFloorModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;

/**
 * Holds floorId and isHistory to pass them to each child floor adapter and to choose margins and
 * backgrounds. Floor clicks cast context to ShowFragActivity, so the adapter must be built with
 * that activity.
 */
public class XunChaDeviceSelectBuildAdapter extends BaseRecyclerAdapter<XunChaDeviceBuildingModel> {

    private Context context;
    /**
     * Id of the floor to highlight inside the child lists. It is not used here, only handed to
     * each floor adapter, which compares it with each floor's id.
     */
    private String floorId;
    private boolean isHistory = false;//是否历史记录

    public XunChaDeviceSelectBuildAdapter(Context context) {
        this.context = context;
    }

    public String getFloorId() {
        return floorId;
    }

    /**
     * Only holders created after this call see the new value, because initItemView copies it into
     * each child adapter once. Call this and setHistory before the list first lays out.
     */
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_xuncha_device_select_build, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, XunChaDeviceBuildingModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, realPosition);
        }
    }

    /**
     * Each row keeps a dedicated floor adapter, so a recycled row reuses it and only its data is
     * swapped on bind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_content;

        private LinearLayout ll_title;
        private TextView tv_location;
        private TextView tv_status;
        private ImageView iv_expend;

        private RecyclerView rlv_floor_list;
        private XunChaDeviceSelectFloorAdapter xunChaDeviceSelectFloorAdapter;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder myViewHolder, View itemView) {
        myViewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        myViewHolder.ll_title = itemView.findViewById(R.id.ll_title);
        myViewHolder.tv_location = itemView.findViewById(R.id.tv_location);
        myViewHolder.tv_status = itemView.findViewById(R.id.tv_status);
        myViewHolder.iv_expend = itemView.findViewById(R.id.iv_expend);

        myViewHolder.rlv_floor_list = itemView.findViewById(R.id.rlv_floor_list);
        // Every row's floor list gets its own vertical layout manager, because a RecyclerView
        // LayoutManager can be attached to only one RecyclerView.
        LinearLayoutManager floorLayoutManager = new LinearLayoutManager(context);
        floorLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myViewHolder.rlv_floor_list.setLayoutManager(floorLayoutManager);
        myViewHolder.xunChaDeviceSelectFloorAdapter = new XunChaDeviceSelectFloorAdapter(context);
        // Copied once per holder. A later setHistory or setFloorId on this adapter does not reach
        // child adapters that already exist.
        myViewHolder.xunChaDeviceSelectFloorAdapter.setHistory(isHistory);
        myViewHolder.xunChaDeviceSelectFloorAdapter.setFloorId(floorId);
        myViewHolder.rlv_floor_list.setAdapter(myViewHolder.xunChaDeviceSelectFloorAdapter);
    }

    private void setItemData(MyViewHolder myViewHolder, XunChaDeviceBuildingModel data, int position) {
        ViewGroup.LayoutParams layoutParams = myViewHolder.ll_item_content.getLayoutParams();
        // The cast only holds if ll_item_content is the root of the inflated item, since only
        // direct children of a RecyclerView carry RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) layoutParams;
        // In history mode the first row gets 5 dp above and below and later rows get 5 dp below
        // only. Outside history every row gets 10 dp below, so the first row is special only in
        // history mode.
        if (position == 0) {
            if (isHistory) {
                layoutParams1.setMargins(0, Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5));
            } else {
                layoutParams1.setMargins(0, 0, 0, Utils.dip2px(context, 10));
            }
        } else {
            if (isHistory) {
                layoutParams1.setMargins(0, 0, 0, Utils.dip2px(context, 5));
            } else {
                layoutParams1.setMargins(0, 0, 0, Utils.dip2px(context, 10));
            }
        }
        // The row background is set only in history mode. The floor list uses the divider color in
        // history mode and white otherwise, which is the reverse of the floor rows' own
        // backgrounds in the child adapter.
        if (isHistory) {
            myViewHolder.ll_item_content.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg_frame));
            myViewHolder.rlv_floor_list.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
        } else {
            myViewHolder.rlv_floor_list.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        myViewHolder.tv_location.setText(data.getName());
        // "0" means expanded, with a down arrow and visible floors. Any other value, including
        // null, collapses the list with GONE so it takes no space.
        if ("0".equals(data.getDownExpand())) {
            myViewHolder.iv_expend.setImageResource(R.mipmap.down_expand);
            myViewHolder.rlv_floor_list.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iv_expend.setImageResource(R.mipmap.up_expand);
            myViewHolder.rlv_floor_list.setVisibility(View.GONE);
        }
        //任务状态 0待巡检 1巡检中 2已完成 3已逾期
        if (StringUtils.isEmpty(data.getRecordStatus())) {
            myViewHolder.tv_status.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_status.setVisibility(View.VISIBLE);
            // Building codes run 0 to 3, while the floor adapter uses 1 to 4 for the same four
            // labels, so one label has different digits at the two levels.
            if ("0".equals(data.getRecordStatus())) {
                myViewHolder.tv_status.setText("待检查");
                myViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
            } else if ("1".equals(data.getRecordStatus())) {
                myViewHolder.tv_status.setText("检查中");
                myViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
            } else if ("2".equals(data.getRecordStatus())) {
                myViewHolder.tv_status.setText("已完成");
                myViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
            } else if ("3".equals(data.getRecordStatus())) {
                myViewHolder.tv_status.setText("已过期");
                myViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            }
        }


        // Clearing first stops a recycled row from keeping floors of the building it showed
        // before.
        myViewHolder.xunChaDeviceSelectFloorAdapter.clear();
        myViewHolder.xunChaDeviceSelectFloorAdapter.addDatas(data.getChildren());
        // The listener is replaced on every bind. Inside it, data shadows the building parameter
        // and is the tapped floor.
        myViewHolder.xunChaDeviceSelectFloorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<XunChaDeviceFloorModel>() {
            @Override
            public void onItemClick(View itemView, int realPosition, XunChaDeviceFloorModel data) {
                // Users outside their own company get the isSelfCompany message. Those lacking the
                // inspection role get a toast.
                if (!UserInfoModel.isSelfCompany(context)) {
                    return;
                }
                if (!UserInfoModel.getUserInfo(context).getRoleAlias().contains(RoleConstant.ROLE_INSPECTION)) {
                    ToastUtils.showToast(context, "无权限");
                    return;
                }
                // The BannerModel and bundle together form the navigation request handed to
                // ShowFragActivity.setClickAction. Barring the completion key added below, every
                // tap builds the same bundle: barType "8" and the serialized floor.
                BannerModel bannerModel = new BannerModel();
                bannerModel.setActionType("showFrag");
                bannerModel.setActionValue("barFloor");
                bannerModel.setActionTitle("设备巡检");
                Bundle bundle = new Bundle();
                bundle.putString("barType", "8");//设备巡检
                bundle.putSerializable("XunChaDeviceFloorModel", data);
                // Floor status "3" is 已完成 in the floor adapter's mapping. Only then is
                // isDeviceComplete added; otherwise the key is absent from the bundle.
                if ("3".equals(data.getStatus())) {
                    //已完成
                    bundle.putString("isDeviceComplete", "1");
                }
                ((ShowFragActivity) context).setClickAction(bannerModel, bundle);
            }
        });

        myViewHolder.ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle writes to the shared model, so the state survives recycling.
                // notifyDataSetChanged then rebinds every row, which also refills every child
                // floor list.
                if ("0".equals(data.getDownExpand())) {
                    data.setDownExpand("1");
                } else {
                    data.setDownExpand("0");
                }
                notifyDataSetChanged();
            }
        });

    }
}
