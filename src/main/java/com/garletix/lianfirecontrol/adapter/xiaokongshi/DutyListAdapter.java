/*
 * Shows a list of duty groups, each as a title, an optional video icon and a nested vertical list
 * of duty records rendered by DutyListItemAdapter. Each outer holder owns its own inner adapter,
 * created once in initItemView and refilled on every bind. Taps on inner records are forwarded to
 * the DutyCallBack given to the constructor. Tapping the video icon hands navigation to the
 * hosting activity through setClickAction, so the context passed in must be a BaseActivity or the
 * cast throws.
 */
package com.garletix.lianfirecontrol.adapter.xiaokongshi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XiaoKongShiModel;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;

public class DutyListAdapter extends BaseRecyclerAdapter<XiaoKongShiModel> {
    private Context context;
    /**
     * Copied into each inner DutyListItemAdapter only when a holder is created, so a value set
     * through setHistory reaches holders built afterwards but not those that already exist.
     */
    private boolean isHistory = false;
    private DutyCallBack dutyCallBack;

    public DutyListAdapter(Context context, DutyCallBack dutyCallBack) {
        this.context = context;
        this.dutyCallBack = dutyCallBack;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_duty_list, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, XiaoKongShiModel data) {
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, data,position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_duty_title;
        private ImageView iv_xks_video;
        private RecyclerView rlv_duty_item_list;
        private DutyListItemAdapter dutyListItemAdapter;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    /**
     * Runs once per holder from the MyViewHolder constructor. It gives the nested list its own
     * adapter and a vertical layout manager, so later binds only swap the data.
     */
    private void initItemView(MyViewHolder holder, View inflate) {
        holder.tv_duty_title = (TextView) inflate.findViewById(R.id.tv_duty_title);
        holder.iv_xks_video = (ImageView) inflate.findViewById(R.id.iv_xks_video);
        holder.rlv_duty_item_list = (RecyclerView) inflate.findViewById(R.id.rlv_duty_item_list);

        holder.dutyListItemAdapter = new DutyListItemAdapter(context);
        holder.dutyListItemAdapter.setHistory(isHistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.rlv_duty_item_list.setLayoutManager(linearLayoutManager);
        holder.rlv_duty_item_list.setAdapter(holder.dutyListItemAdapter);
    }

    private void setItemData(MyViewHolder holder, XiaoKongShiModel data, int position) {
        holder.tv_duty_title.setText(data.getName());
        // Clearing first is needed because the inner adapter belongs to a recycled holder and
        // would otherwise keep the previous group's records alongside the new ones.
        holder.dutyListItemAdapter.clear();
        if (data.getRecords() != null && data.getRecords().size() > 0) {
            holder.dutyListItemAdapter.addDatas(data.getRecords());
            holder.rlv_duty_item_list.setVisibility(View.VISIBLE);
            // A fresh listener is attached on every bind. It ignores the inner position and passes
            // the tapped record straight to the callback.
            holder.dutyListItemAdapter.setOnItemClickListener(new OnItemClickListener<XksRecordModel>() {
                @Override
                public void onItemClick(View view, int position, XksRecordModel data) {
                    dutyCallBack.itemClick(data);
                }
            });
        } else {
            holder.rlv_duty_item_list.setVisibility(View.GONE);
        }
        if (data.getVideos() != null && data.getVideos().size() > 0) {
            holder.iv_xks_video.setVisibility(View.VISIBLE);
            holder.iv_xks_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With exactly one video, the first entry is cast to JianKongDeviceModel and
                    // sent to the "video" action with its access mode, so it plays directly. With
                    // several, the whole group is sent to the "showFrag"/"infoList" action with
                    // showType "xksVideoList" so one can be picked. The list is read again at tap
                    // time, so its size at that moment decides the branch.
                    if (data.getVideos().size() == 1) {
                        Bundle bd = new Bundle();
                        bd.putSerializable("JianKongDeviceModel", (JianKongDeviceModel) data.getVideos().get(0));
                        //直接去播放
                        ((BaseActivity) context).setClickAction("video"
                                , data.getVideos().get(0).getAccessMode()
                                , "监控设备"
                                , null
                                , bd
                        );
                    } else {
                        Bundle bd = new Bundle();
                        bd.putString("showType", "xksVideoList");
                        bd.putSerializable("XiaoKongShiModel", (XiaoKongShiModel) data);
                        ((BaseActivity) context).setClickAction("showFrag", "infoList", "监控设备", null, bd);
                    }
                }
            });
        } else {
            holder.iv_xks_video.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the record tapped in any group's nested list.
     */
    public interface DutyCallBack {
        public void itemClick(XksRecordModel xksRecordModel);
    }
}
