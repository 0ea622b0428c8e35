/*
 * Renders the floors of one building inside a building row, either as a read-only status list or
 * as selectable items. When the complete flag is set, each floor shows its status label, and
 * in-progress or completed floors also show the inspector name. Otherwise isAllSelect chooses the
 * layout. With "1", status labels are shown and non-completed floors get a select icon. With any
 * other value, every floor gets a plain select icon and no label. This adapter only reads
 * currentSelectStatus; the building adapter changes it and then refreshes this list.
 */
package com.garletix.lianfirecontrol.adapter.xuncha;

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
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaFloorModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class XunChaSelectFloorAdapter extends BaseRecyclerAdapter<XunChaFloorModel> {
    private Context context;
    /**
     * Only affects the row background: white when true, divider colour otherwise.
     */
    private boolean isHistory = false;
    private boolean isComplete = false;
    /**
     * Index of the building row this floor list belongs to; the building adapter sets it on every
     * bind.
     */
    private int listPosition;

    public XunChaSelectFloorAdapter(Context context) {
        this.context = context;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_xuncha_select_floor, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, XunChaFloorModel data) {
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, data, RealPosition);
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

    private void initItemView(MyViewHolder holder, View itemView) {
        holder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        holder.tv_floor_name = itemView.findViewById(R.id.tv_floor_name);
        holder.tv_name = itemView.findViewById(R.id.tv_name);
        holder.tv_status = itemView.findViewById(R.id.tv_status);
        holder.iv_floor_select = itemView.findViewById(R.id.iv_floor_select);
    }

    private void setItemData(MyViewHolder holder, XunChaFloorModel data, int RealPosition) {
        // The params belong to a recycled holder, so both branches set all four margins. The first
        // floor sits flush, and each later floor gets a 0.5 top margin, leaving a hairline gap
        // above it.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        if(RealPosition == 0){
            layoutParams.setMargins(0, 0, 0, 0);
        }else{
            layoutParams.setMargins(0, Utils.dip2px(context,0.5f), 0, 0);
        }
        if(isHistory){
            holder.ll_item_content.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            holder.ll_item_content.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
        }
        holder.tv_floor_name.setText(data.getFloorName());
        // In read-only mode the name visibility set here is overridden per status below, so only
        // statuses "1" and "2" can end with a visible name.
        if (isComplete){
            holder.tv_floor_name.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            if(StringUtils.isEmpty(data.getRealName())){
                holder.tv_name.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setText(data.getRealName());
            }
            holder.tv_status.setVisibility(View.VISIBLE);
            switch (data.getStatus()){
                // Pending ("0") and expired ("3") floors hide the name even when a real name is
                // set.
                case "0"://待检查

                    holder.tv_name.setVisibility(View.INVISIBLE);
                    holder.iv_floor_select.setVisibility(View.GONE);
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("待检查");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
                    break;
                case "1"://检查中
                    if(StringUtils.isEmpty(data.getRealName())){
                        holder.tv_name.setVisibility(View.INVISIBLE);
                    }else{
                        holder.tv_name.setVisibility(View.VISIBLE);
                        holder.tv_name.setText(data.getRealName());
                    }
                    holder.iv_floor_select.setVisibility(View.GONE);
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("检查中");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
                    break;
                case "2"://已完成
                    if(StringUtils.isEmpty(data.getRealName())){
                        holder.tv_name.setVisibility(View.INVISIBLE);
                    }else{
                        holder.tv_name.setVisibility(View.VISIBLE);
                        holder.tv_name.setText(data.getRealName());
                    }
                    holder.iv_floor_select.setVisibility(View.GONE);
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("已完成");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
                    break;
                case "3"://已过期
                    holder.tv_name.setVisibility(View.INVISIBLE);
                    holder.iv_floor_select.setVisibility(View.GONE);
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("已过期");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.hint_text_color));

                    break;
            }
            // Whatever the status, read-only mode never shows the select icon.
            holder.iv_floor_select.setVisibility(View.GONE);

        }else{
            // Selectable mode starts from a reset state, with the name hidden and the icon gone,
            // because the holder may still carry visibility set by an earlier bind.
            holder.tv_floor_name.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tv_name.setVisibility(View.INVISIBLE);
            holder.iv_floor_select.setVisibility(View.GONE);
            // With isAllSelect "1", statuses "0", "1" and "3" get a toggle icon. Status "2" shows
            // the inspector name if present and has no icon. A second switch then sets the status
            // label and its colour.
            if("1".equals(data.getIsAllSelect())){
                switch (data.getStatus()){
                    case "0"://可选
                    case "1"://可选
                    case "3"://可选
                        holder.iv_floor_select.setVisibility(View.VISIBLE);
                        // currentSelectStatus "0" shows the unselected icon; any other value,
                        // including null, shows the selected one.
                        if("0".equals(data.getCurrentSelectStatus())){
                            holder.iv_floor_select.setImageResource(R.mipmap.icon_single_unselect);
                        }else {
                            holder.iv_floor_select.setImageResource(R.mipmap.icon_single_select);
                        }
                        break;
                    case "2"://不可选"已完成"
                        if(StringUtils.isEmpty(data.getRealName())){
                            holder.tv_name.setVisibility(View.INVISIBLE);
                        }else{
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_name.setText(data.getRealName());
                        }
                        holder.iv_floor_select.setVisibility(View.GONE);
                        break;
                }
                // The labels and colours match those used in read-only mode, so a floor's status
                // looks the same in both modes.
                switch (data.getStatus()){
                    case "0"://可选
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("待检查");
                        holder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
                        break;
                    case "1"://可选
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("检查中");
                        holder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
                        break;
                    case "2"://不可选"已完成"
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("已完成");
                        holder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
                        break;
                    case "3"://已过期
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("已过期");
                        holder.tv_status.setTextColor(context.getResources().getColor(R.color.hint_text_color));
                        break;
                    default:
                        holder.tv_status.setVisibility(View.VISIBLE);
                        break;
                }
            }else{
                // Any other isAllSelect value hides the status label and shows the icon on every
                // floor, completed ones included. The building adapter toggles all floors together
                // when isAllSelect is "0".
                holder.tv_status.setVisibility(View.GONE);
                holder.iv_floor_select.setVisibility(View.VISIBLE);
                if("0".equals(data.getCurrentSelectStatus())){
                    holder.iv_floor_select.setImageResource(R.mipmap.icon_single_unselect);
                }else {
                    holder.iv_floor_select.setImageResource(R.mipmap.icon_single_select);
                }
            }
        }
    }
}
