/*
 * Binds JingJiWeiXiuModel records onto the shared item_info_list row layout for a RecyclerView.
 * onCreate inflates a row and wraps it in MyViewHolder, which caches its child views through
 * initItemView, and onBind passes each matching holder to setItemData. setItemData fills the row
 * from top to bottom: the margins, the equipment title, a status badge, a location built from
 * three fields, the person and phone, the report time and the go-to arrow. Each section is hidden
 * when its source data is empty. Every branch sets visibility explicitly, so recycled rows do not
 * keep a previous record's state.
 */
package com.garletix.lianfirecontrol.adapter.jinjiweixiu;

import android.content.Context;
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
import com.garletix.lianfirecontrol.bean.recode.function.jinjiweixiu.JingJiWeiXiuModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class JinJiListAdapter extends BaseRecyclerAdapter<JingJiWeiXiuModel> {
    private Context context;
    /**
     * When true, only the row at position 0 gets an extra 15 top margin; the flag is read on each
     * bind.
     */
    private boolean needSetTopMargin = false;

    public JinJiListAdapter(Context context) {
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
        // The parent supplies layout params but attachToRoot stays false, since RecyclerView
        // attaches rows itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_info_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, JingJiWeiXiuModel itemData) {
        // Holders of other types are ignored, so the cast in setItemData cannot fail.
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, itemData, position);
        }
    }

    /**
     * Caches every section of the row, including the person and time rows this adapter fills.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private ImageView iv_title;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_flag;
        private ImageView iv_show_goto;
        private LinearLayout ll_location;
        private ImageView iv_location;
        private TextView tv_location;
        private LinearLayout ll_person;
        private ImageView iv_person;
        private TextView tv_person;
        private TextView tv_person_phone;
        private LinearLayout ll_time;
        private ImageView iv_time;
        private TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this,itemView);
        }
    }

    /**
     * Every id must exist in item_info_list; a missing one leaves a null field, and binding that
     * field throws.
     */
    private void initItemView(MyViewHolder myViewHolder, View itemView) {
        myViewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        myViewHolder.iv_title = itemView.findViewById(R.id.iv_title);
        myViewHolder.tv_title = itemView.findViewById(R.id.tv_title);
        myViewHolder.tv_flag = itemView.findViewById(R.id.tv_flag);
        myViewHolder.tv_status = itemView.findViewById(R.id.tv_status);
        myViewHolder.iv_show_goto = itemView.findViewById(R.id.iv_show_goto);
        myViewHolder.ll_location = itemView.findViewById(R.id.ll_location);
        myViewHolder.iv_location = itemView.findViewById(R.id.iv_location);
        myViewHolder.tv_location = itemView.findViewById(R.id.tv_location);
        myViewHolder.ll_person = itemView.findViewById(R.id.ll_person);
        myViewHolder.iv_person = itemView.findViewById(R.id.iv_person);
        myViewHolder.tv_person = itemView.findViewById(R.id.tv_person);
        myViewHolder.tv_person_phone = itemView.findViewById(R.id.tv_person_phone);
        myViewHolder.ll_time = itemView.findViewById(R.id.ll_time);
        myViewHolder.iv_time = itemView.findViewById(R.id.iv_time);
        myViewHolder.tv_time = itemView.findViewById(R.id.tv_time);
    }

    private void setItemData(final MyViewHolder itemHolder, JingJiWeiXiuModel itemData, final int position) {
        // The cast to RecyclerView.LayoutParams only holds when ll_item_content is the row's root
        // view.
        RecyclerView.LayoutParams itemParams= (RecyclerView.LayoutParams) itemHolder.ll_item_content.getLayoutParams();
        // Both branches reset all margins because rows are recycled; without the else branch, a
        // row reused from position 0 would keep its 15 top margin. The bottom margin is always 15.
        if(position==0&&needSetTopMargin){
            itemParams.setMargins(Utils.dip2px(context,0), Utils.dip2px(context,15),
                    Utils.dip2px(context,0), Utils.dip2px(context,15));
        }else{
            itemParams.setMargins(Utils.dip2px(context,0), Utils.dip2px(context,0),
                    Utils.dip2px(context,0), Utils.dip2px(context,15));
        }
        // The title uses the equipment name and is hidden when that name is empty.
        if(StringUtils.isEmpty(itemData.getEquName())){
            itemHolder.tv_title.setVisibility(View.GONE);
        }else {
            itemHolder.tv_title.setVisibility(View.VISIBLE);
            itemHolder.tv_title.setText(itemData.getEquName());
        }
        // Status is a string code. "0" shows the first label in change_status_color; any other
        // non-empty value, such as "1" or "2", shows the second label in main_color. An empty
        // status hides the badge.
        if(StringUtils.isEmpty(itemData.getStatus())){
            itemHolder.tv_status.setVisibility(View.GONE);
        }else {
            itemHolder.tv_status.setVisibility(View.VISIBLE);
            // A new drawable is built on every bind and replaces the badge background, so no
            // drawable is shared between rows; only its corner radius is set here.
            GradientDrawable statusDrawable=new GradientDrawable();
            if("0".equals(itemData.getStatus())){
                itemHolder.tv_status.setText("待处理");
                itemHolder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
            }else {
                itemHolder.tv_status.setText("已处理");
                itemHolder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
            }
            // A radius of 10 passed through dip2px gives the badge rounded corners.
            statusDrawable.setCornerRadius(Utils.dip2px(context,10));
            itemHolder.tv_status.setBackground(statusDrawable);
        }
        // Building, floor and address are joined with no separator, and empty parts are skipped;
        // for example, A, 3F and Room 2 give A3FRoom 2. If all three are empty, the location row
        // is hidden.
        StringBuilder stringBuilder=new StringBuilder();
        if(!StringUtils.isEmpty(itemData.getBuildingName())){
            stringBuilder.append(itemData.getBuildingName());
        }
        if(!StringUtils.isEmpty(itemData.getFloorName())){
            stringBuilder.append(itemData.getFloorName());
        }
        if(!StringUtils.isEmpty(itemData.getAddress())){
            stringBuilder.append(itemData.getAddress());
        }
        if(StringUtils.isEmpty(stringBuilder.toString())){
            itemHolder.ll_location.setVisibility(View.GONE);
        }else {
            itemHolder.ll_location.setVisibility(View.VISIBLE);
            itemHolder.iv_location.setVisibility(View.VISIBLE);
            itemHolder.tv_location.setText(stringBuilder.toString());
        }
        // The phone is nested under the name: with no real name, the whole person row is hidden,
        // phone included, even when a phone number exists.
        if(StringUtils.isEmpty(itemData.getRealName())){
            itemHolder.ll_person.setVisibility(View.GONE);
        }else {
            itemHolder.iv_person.setVisibility(View.VISIBLE);
            itemHolder.ll_person.setVisibility(View.VISIBLE);
            itemHolder.tv_person.setText(itemData.getRealName());
            // Phone visibility is reset on each bind because the row may be reused from a record
            // that had a phone.
            if(StringUtils.isEmpty(itemData.getPhone())){
                itemHolder.tv_person_phone.setVisibility(View.GONE);
            }else {
                itemHolder.tv_person_phone.setVisibility(View.VISIBLE);
                itemHolder.tv_person_phone.setText(itemData.getPhone());
            }
        }
        // The report time is shown exactly as stored, with no formatting, and the time row is
        // hidden when it is empty.
        if(StringUtils.isEmpty(itemData.getReportTime())){
            itemHolder.ll_time.setVisibility(View.GONE);
        }else {
            itemHolder.ll_time.setVisibility(View.VISIBLE);
            itemHolder.iv_time.setVisibility(View.VISIBLE);
            itemHolder.tv_time.setText(itemData.getReportTime());
        }
        // The go-to arrow is shown for every record, after all other sections are set.
        itemHolder.iv_show_goto.setVisibility(View.VISIBLE);
    }
}
