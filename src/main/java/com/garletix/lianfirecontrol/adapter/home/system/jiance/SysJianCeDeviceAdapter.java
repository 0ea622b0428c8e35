/*
 * Binds SysDeviceModel items into device cards for the monitoring system list, showing the name, a
 * coloured run-status badge, a location line and a video icon when the device has linked videos.
 * onCreate inflates the shared info-list layout into MyViewHolder, which resolves its views
 * through initItemView. onBind passes each MyViewHolder, item and position to setItemData. The
 * CallBack given at construction receives the device's video id string when the video icon is
 * tapped. needSetTopMargin, set by the caller, adds top spacing only to the first row, and planId
 * is only stored and returned here.
 */
package com.garletix.lianfirecontrol.adapter.home.system.jiance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.home.system.SysDeviceModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

/**
 * 系统检测  设备列表
 */
public class SysJianCeDeviceAdapter extends BaseRecyclerAdapter<SysDeviceModel> {
    private Context context;
    private boolean needSetTopMargin = false;
    private String planId;
    /**
     * Given at construction and called without a null check when a video icon is tapped, so it
     * must be non-null whenever a row has video ids.
     */
    private CallBack callBack;

    /**
     * Receives the tapped row's equipment video id string, passed through unchanged.
     */
    public interface CallBack {
        void getVideosList(String videoIds);
    }

    public SysJianCeDeviceAdapter(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public boolean isNeedSetTopMargin() {
        return needSetTopMargin;
    }

    public void setNeedSetTopMargin(boolean needSetTopMargin) {
        this.needSetTopMargin = needSetTopMargin;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, SysDeviceModel data) {
        // Holders of any other type are ignored.
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, data, position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_title;
        private TextView tv_flag;
        private TextView tv_nfc_flag;
        private TextView tv_status;
        private ImageView iv_show_goto;
        private LinearLayout ll_location;
        private ImageView iv_location;
        private TextView tv_location;
        private ImageView iv_videos;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    /**
     * 初始化item根布局的item
     *
     * @param holder
     * @param view
     */
    private void initItemView(MyViewHolder holder, View view) {
        holder.ll_item_content = (LinearLayout) view.findViewById(R.id.ll_item_content);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
        holder.tv_flag = (TextView) view.findViewById(R.id.tv_flag);
        holder.iv_show_goto = (ImageView) view.findViewById(R.id.iv_show_goto);
        holder.ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
        holder.iv_location = (ImageView) view.findViewById(R.id.iv_location);
        holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
        holder.tv_nfc_flag = (TextView) view.findViewById(R.id.tv_nfc_flag);
        holder.iv_videos = (ImageView) view.findViewById(R.id.iv_videos);
    }

    /**
     * 设置item的数据
     *
     * @param holder
     * @param data
     */
    private void setItemData(MyViewHolder holder, SysDeviceModel data, final int position) {
        // The arrow is shown on each bind and given the right-pointing image further down, while
        // the status text and the NFC badge are hidden for every row.
        holder.iv_show_goto.setVisibility(View.VISIBLE);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        // Row 0 with needSetTopMargin set gets 15dp top and 15dp bottom; all other rows get 0dp
        // top and 15dp bottom, so cards are separated by 15dp.
        if (position == 0 && needSetTopMargin) {
            params.setMargins(Utils.dip2px(context, 0f), Utils.dip2px(context, 15f), Utils.dip2px(context, 0f), Utils.dip2px(context, 15f));
        } else {
            params.setMargins(Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 15f));
        }
        // An empty name hides the title rather than leaving a blank line.
        if (StringUtils.isEmpty(data.getName())) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(data.getName());
        }
        holder.tv_status.setVisibility(View.GONE);
        holder.iv_show_goto.setImageResource(R.mipmap.goto_right);
        holder.tv_nfc_flag.setVisibility(View.GONE);

        // The video icon depends on the video id string: empty hides it, and any non-empty value
        // shows it and wires a tap to the callback with that same string.
        if (StringUtils.isEmpty(data.getEquVideoIds())) {
            holder.iv_videos.setVisibility(View.GONE);
        } else {
            holder.iv_videos.setVisibility(View.VISIBLE);
            holder.iv_videos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.getVideosList(data.getEquVideoIds());
                }
            });
        }

        // A status of "0" is treated like a missing status and hides the badge. Any other value is
        // mapped by Utils to a label and a colour string, which is parsed with Color.parseColor
        // and drawn as a 10dp-radius pill.
        if (StringUtils.isEmpty(data.getRunStatus()) || "0".equals(data.getRunStatus())) {
            holder.tv_flag.setVisibility(View.GONE);
        } else {
            holder.tv_flag.setVisibility(View.VISIBLE);
            holder.tv_flag.setText(Utils.changeStatusIdToStr(data.getRunStatus()));
            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setColor(Color.parseColor(Utils.changeStatusIdToColor(data.getRunStatus())));
            drawable1.setCornerRadius(Utils.dip2px(context, 10));
            holder.tv_flag.setBackground(drawable1);
        }
        // The location row is visible in both branches. Without an address, the text is building
        // plus floor, which can be an empty string. With an address, it is building, floor and
        // address joined with no separator; for example, "Tower A", "Floor 3" and "Room 5" give
        // "Tower AFloor 3Room 5".
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isEmpty(data.getAddress())) {
            holder.iv_location.setVisibility(View.VISIBLE);
            holder.ll_location.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(data.getBuildingName())) {
            } else {
                sb.append(data.getBuildingName());
            }
            if (StringUtils.isEmpty(data.getFloorName())) {
            } else {
                sb.append(data.getFloorName());
            }
            holder.tv_location.setText(sb.toString());
        } else {
            holder.ll_location.setVisibility(View.VISIBLE);
            holder.iv_location.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(data.getBuildingName())) {
            } else {
                sb.append(data.getBuildingName());
            }
            if (StringUtils.isEmpty(data.getFloorName())) {
            } else {
                sb.append(data.getFloorName());
            }
            if (StringUtils.isEmpty(data.getAddress())) {
            } else {
                sb.append(data.getAddress());
            }
            holder.tv_location.setText(sb.toString());
        }
    }


}
