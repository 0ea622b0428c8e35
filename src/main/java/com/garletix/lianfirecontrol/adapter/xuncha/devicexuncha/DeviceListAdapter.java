/*
 * Binds device rows of a patrol list into the item_info_list layout. onCreate inflates a row, and
 * the holder constructor looks up its views through initItemView. onBind passes each model to
 * setItemData, which recomputes every changing part of the row from that model. Rows with status
 * "1" get a click on the goto icon that opens a question-detail screen through the hosting
 * activity, so the Context passed in must be a BaseActivity.
 */
package com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceListModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

import java.util.HashMap;

public class DeviceListAdapter extends BaseRecyclerAdapter<XunChaDeviceListModel> {

    private Context context;

    /**
     * Read on every bind, so a change applies to rows bound afterwards.
     */
    private boolean needSetTopMargin = false;

    public boolean isNeedSetTopMargin() {
        return needSetTopMargin;
    }

    public void setNeedSetTopMargin(boolean needSetTopMargin) {
        this.needSetTopMargin = needSetTopMargin;
    }

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_list,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, XunChaDeviceListModel po) {
        if(holder instanceof MyViewHolder){
            setItemData((MyViewHolder) holder, po, position);
        }
    }

    private void initItemView(MyViewHolder holder, View view) {
        holder.ll_item_content = view.findViewById(R.id.ll_item_content);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.tv_status = view.findViewById(R.id.tv_status);
        holder.tv_flag = view.findViewById(R.id.tv_flag);
        holder.iv_show_goto = view.findViewById(R.id.iv_show_goto);
        holder.ll_location = view.findViewById(R.id.ll_location);
        holder.iv_location = view.findViewById(R.id.iv_location);
        holder.tv_location = view.findViewById(R.id.tv_location);

        holder.tv_nfc_flag = view.findViewById(R.id.tv_nfc_flag);
        holder.iv_videos = view.findViewById(R.id.iv_videos);
    }


    /**
     * 设置Item数据
     *
     * @param holder
     * @param data
     * @param position
     */
    private void setItemData(MyViewHolder holder, XunChaDeviceListModel data, final int position) {
        // Holders are recycled, so the icon's visibility and listener are reset first; otherwise a
        // row could keep the click action of an item it showed earlier.
        holder.iv_show_goto.setVisibility(View.VISIBLE);
        holder.iv_show_goto.setOnClickListener(null);
        // The cast holds only while ll_item_content is the row's root view, whose params
        // RecyclerView supplies; the margins are changed in place on those params.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        // Every row keeps a 15dp bottom gap; only the first row also gets 15dp on top, and only
        // when needSetTopMargin is true.
        if(position == 0 && needSetTopMargin){
            params.setMargins(Utils.dip2px(context,0),Utils.dip2px(context,15),Utils.dip2px(context,0),Utils.dip2px(context,15));
        }else {
            params.setMargins(Utils.dip2px(context,0),Utils.dip2px(context,0),Utils.dip2px(context,0),Utils.dip2px(context,15));
        }

        if(StringUtils.isEmpty(data.getEquName())) {
            holder.tv_title.setVisibility(View.GONE);
        }else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(data.getEquName());
        }

        // An empty status hides the label; "1" shows 待检查 in orange with a click action, and any
        // other non-empty value shows 已完成 in blue and hides the icon.
        if (StringUtils.isEmpty(data.getStatus())) {
            holder.tv_status.setVisibility(View.GONE);
        } else {
            holder.tv_status.setVisibility(View.VISIBLE);
            if ("1".equals(data.getStatus())) {
                holder.tv_status.setText("待检查");
                holder.tv_status.setTextColor(Color.parseColor("#FD9D3F"));

                // The listener captures this row's model and packs it under "deviceListModel",
                // with its id under "recordId", beside an empty map. It then asks the activity to
                // show "addXunChaDeviceQes" titled 问题详情; the cast throws ClassCastException if
                // context is not a BaseActivity.
                holder.iv_show_goto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceListModel", data);
                        bundle.putString("recordId", data.getId());
                        ((BaseActivity)context).setClickAction("showFrag","addXunChaDeviceQes", "问题详情",map,bundle);
                    }
                });

            } else  {
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(Color.parseColor("#5573FF"));
                holder.iv_show_goto.setVisibility(View.INVISIBLE);
            }
        }

        // This block runs after the status block and decides the icon's final visibility. With an
        // empty frid, status "2" hides the icon, and other statuses show it as icon_add; only "1"
        // also has a listener. A non-empty frid shows the NFC flag and hides the icon whatever the
        // status.
        if(StringUtils.isEmpty(data.getFrid())){
            holder.tv_nfc_flag.setVisibility(View.GONE);
            if("2".equals(data.getStatus())){
                holder.iv_show_goto.setVisibility(View.GONE);
            }else {
                holder.iv_show_goto.setVisibility(View.VISIBLE);
                holder.iv_show_goto.setImageResource(R.mipmap.icon_add);
            }
        }else {
            holder.tv_nfc_flag.setVisibility(View.VISIBLE);
            holder.iv_show_goto.setVisibility(View.GONE);
        }
        holder.iv_videos.setVisibility(View.GONE);
        // The location row appears only when the address is non-empty. Its text joins building,
        // floor and address with no separator, so "A栋", "3层" and "东侧" give "A栋3层东侧".
        if (StringUtils.isEmpty(data.getAddress())) {
            holder.ll_location.setVisibility(View.GONE);
        } else {
            holder.iv_location.setVisibility(View.VISIBLE);
            holder.ll_location.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(data.getBuildingName())) {
                sb.append(data.getBuildingName());
            }
            if (!StringUtils.isEmpty(data.getFloorName())) {
                sb.append(data.getFloorName());
            }
            if (!StringUtils.isEmpty(data.getAddress())) {
                sb.append(data.getAddress());
            }
            holder.tv_location.setText(sb.toString());
        }



    }

    /**
     * Caches the row's views once per inflated layout; initItemView fills them from the
     * constructor.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_item_content;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_flag;
        private ImageView iv_show_goto;

        private LinearLayout ll_location;
        private ImageView iv_location;
        private TextView tv_location;

        private TextView tv_nfc_flag;
        private ImageView iv_videos;

        public MyViewHolder(View view) {
            super(view);
            initItemView(this, view);
        }
    }
}
