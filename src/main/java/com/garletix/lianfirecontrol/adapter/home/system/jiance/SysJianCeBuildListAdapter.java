/*
 * Shows a list of buildings from SystemBuildModel items as cards, each with the building name and
 * a location line that carries a fixed label followed by the building's equipment count. It reuses
 * the shared info-list layout: onCreate inflates it into MyViewHolder, whose constructor resolves
 * the child views through initItemView. onBind hands each MyViewHolder to setItemData with its
 * position. Only the title, the location row and the card margins are written on bind; the other
 * cached views keep whatever the layout declares.
 */
package com.garletix.lianfirecontrol.adapter.home.system.jiance;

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
import com.garletix.lianfirecontrol.bean.recode.home.system.jiance.SystemBuildModel;
import com.garletix.lianfirecontrol.utils.Utils;

/**
 * 系统检测  建筑列表
 */
public class SysJianCeBuildListAdapter extends BaseRecyclerAdapter<SystemBuildModel> {
    private Context context;
    /**
     * Set by the caller before binding; when true, the first card also gets a 15dp top margin.
     */
    private boolean needSetTopMargin = false;

    public SysJianCeBuildListAdapter(Context context) {
        this.context = context;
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
    public void onBind(RecyclerView.ViewHolder holder, final int position, SystemBuildModel data) {
        // Only holders created by this adapter are bound; others are left untouched.
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, data, position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private ImageView iv_title;
        private TextView tv_title;
        private TextView tv_flag;
        private TextView tv_status;
        private ImageView iv_show_goto;
        private LinearLayout ll_location;
        private ImageView iv_location;
        private TextView tv_location;
        private LinearLayout ll_time;
        private ImageView iv_time;
        private TextView tv_time;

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
        holder.iv_title = (ImageView) view.findViewById(R.id.iv_title);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_flag = (TextView) view.findViewById(R.id.tv_flag);
        holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
        holder.iv_show_goto = (ImageView) view.findViewById(R.id.iv_show_goto);
        holder.ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
        holder.iv_location = (ImageView) view.findViewById(R.id.iv_location);
        holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
        holder.ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        holder.iv_time = (ImageView) view.findViewById(R.id.iv_time);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
    }

    /**
     * 设置item的数据
     *
     * @param holder
     * @param data
     */
    private void setItemData(MyViewHolder holder, SystemBuildModel data, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        // Row 0 with the flag set gets 15dp top and 15dp bottom; every other row gets 0dp top and
        // 15dp bottom. Left and right margins are always 0.
        if (position == 0 && needSetTopMargin) {
            params.setMargins(Utils.dip2px(context, 0f), Utils.dip2px(context, 15f), Utils.dip2px(context, 0f), Utils.dip2px(context, 15f));
        } else {
            params.setMargins(Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 15f));
        }

        // The building name is set without an empty check, so the title shows whatever text the
        // model returns.
        holder.tv_title.setText(data.getBuildingName());
        // The location row is forced visible on every bind because it always carries the equipment
        // count.
        holder.ll_location.setVisibility(View.VISIBLE);
        // The count is joined right after the label with no space, so a count of 12 renders as the
        // label followed directly by 12.
        holder.tv_location.setText("全部设备"+data.getEquCount());
    }
}
