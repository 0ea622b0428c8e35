/*
 * Binds a list of alarm review records (BaoJingCheckModel) into rows inflated from item_info_list,
 * one row per record. onCreate inflates the row, and its holder looks up the child views once.
 * onBind then hands each record to setItemData, which sets margins, the equipment title, a status
 * badge, a joined location line and a warning time. Each field switches its view between shown and
 * hidden on every bind, so a recycled row does not keep values from an earlier record.
 * needSetTopMargin is read during binding, so changing it only affects rows bound afterwards.
 */
package com.garletix.lianfirecontrol.adapter.baojinfuhe;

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
import com.garletix.lianfirecontrol.bean.recode.function.baojingfuhe.BaoJingCheckModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class BaoJingFuHeAdapter extends BaseRecyclerAdapter<BaoJingCheckModel> {
    /**
     * Context used to inflate rows, read colors and convert dp values to pixels.
     */
    private Context context;

    /**
     * When true, the row at position 0 gets a 15dp top margin; other rows get none.
     */
    private boolean needSetTopMargin = false;

    public boolean isNeedSetTopMargin() {
        return needSetTopMargin;
    }

    public void setNeedSetTopMargin(boolean needSetTopMargin) {
        this.needSetTopMargin = needSetTopMargin;
    }

    public BaoJingFuHeAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_info_list, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, BaoJingCheckModel jianCeModel) {
        // Only holders built by onCreate are filled; a holder of any other type is left untouched.
        if (holder instanceof MyViewHolder){
            setItemData((MyViewHolder) holder, jianCeModel,position);
        }

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        //条目布局
        private LinearLayout ll_item_content;
        //标题
        private TextView tv_title;

        //状态
        private TextView tv_status;

        //跳转键
        private ImageView iv_show_goto;

        //位置信息
        private LinearLayout ll_location;
        private ImageView iv_location;
        private TextView tv_location;

        //时间信息
        private LinearLayout ll_time;
        private ImageView iv_time;
        private TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this,itemView);
        }
    }

    /**
     * Caches each child view on the holder once, so binding does no repeated view lookups.
     */
    private void initItemView(MyViewHolder holder,View itemView){
        holder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        //标题
        holder.tv_title = itemView.findViewById(R.id.tv_title);

        //状态
        holder.tv_status = itemView.findViewById(R.id.tv_status);

        //跳转键
        holder.iv_show_goto = itemView.findViewById(R.id.iv_show_goto);

        //位置信息
        holder.ll_location = itemView.findViewById(R.id.ll_location);
        holder.iv_location = itemView.findViewById(R.id.iv_location);
        holder.tv_location = itemView.findViewById(R.id.tv_location);

        //时间信息
        holder.ll_time = itemView.findViewById(R.id.ll_time);
        holder.iv_time = itemView.findViewById(R.id.iv_time);
        holder.tv_time = itemView.findViewById(R.id.tv_time);

    }

    private void setItemData(MyViewHolder holder,BaoJingCheckModel jianCeModel,int position){
        // The cast relies on ll_item_content being the row's root view, since only direct children
        // of the RecyclerView carry RecyclerView.LayoutParams. Both branches keep a 15dp bottom
        // margin; only the top margin differs.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        // Both branches set all four margins because the params object stays with a recycled row.
        // For example, the first row bound with the flag on gets a 15dp top margin, and when that
        // view is reused for position 4 the else branch resets the top to 0.
        if (position == 0 && needSetTopMargin) {
            layoutParams.setMargins(Utils.dip2px(context,0),Utils.dip2px(context,15),Utils.dip2px(context,0),Utils.dip2px(context,15));
        }else{
            layoutParams.setMargins(Utils.dip2px(context,0),Utils.dip2px(context,0),Utils.dip2px(context,0),Utils.dip2px(context,15));
        }

        // 标题
        if (StringUtils.isEmpty(jianCeModel.getEquName())){
            holder.tv_title.setVisibility(View.GONE);
        }else{
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(jianCeModel.getEquName());
        }

        //状态
        if (StringUtils.isEmpty(jianCeModel.getStatus())){
            holder.tv_status.setVisibility(View.GONE);
        }else {
            holder.tv_status.setVisibility(View.VISIBLE);
            // A fresh drawable is built on each bind and applied below even when no fill is set.
            // This replaces any colored badge background the recycled view still carries from a
            // former record.
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Status "0" shows plain colored text on a blank background; any other non-empty
            // status counts as reviewed and is then split by isAlarm.
            if ("0".equals(jianCeModel.getStatus())){
                //待复核
                holder.tv_status.setText("待复核");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
            }else{
                //已复核
                // isAlarm：为空或0：已复核，1：真警，其他：误报
                if (StringUtils.isEmpty(jianCeModel.getIsAlarm())||"0".equals(jianCeModel.getIsAlarm())){
                    holder.tv_status.setText("已复核");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
                }else{
                    // 不为空
                    if ("1".equals(jianCeModel.getIsAlarm())){
                        //真警
                        holder.tv_status.setText("真警");
                        // For isAlarm "1" the badge is filled with the main color and shows white
                        // text; any other non-empty value other than "0", such as "2", gets the
                        // change-status color fill instead.
                        gradientDrawable.setColor(context.getResources().getColor(R.color.main_color));
                        holder.tv_status.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        //误报
                        holder.tv_status.setText("误报");
                        gradientDrawable.setColor(context.getResources().getColor(R.color.change_status_color));
                        holder.tv_status.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }

                // Rounded corners apply only in the reviewed branch; for status "0" the drawable
                // has neither fill nor radius.
                gradientDrawable.setCornerRadius(Utils.dip2px(context,2));

            }

            holder.tv_status.setBackground(gradientDrawable);

        }

        // 位置信息
        StringBuilder addressSb = new StringBuilder();
        //楼号
        if (!StringUtils.isEmpty(jianCeModel.getBuildingName())){
            // Building, floor and address are appended with no separator, and empty parts are
            // skipped; e.g. building "B2", floor "3F" and address "East hall" yield "B23FEast
            // hall".
            addressSb.append(jianCeModel.getBuildingName());
        }
        //楼层
        if (!StringUtils.isEmpty(jianCeModel.getFloorName())){
            addressSb.append(jianCeModel.getFloorName());
        }
        //详细地址
        if (!StringUtils.isEmpty(jianCeModel.getAddress())){
            addressSb.append(jianCeModel.getAddress());
        }
        // 判断地址信息是否为空
        if (StringUtils.isEmpty(addressSb.toString())){
            // The whole location block hides only when all three parts are empty.
            holder.ll_location.setVisibility(View.GONE);
        }else{
            holder.ll_location.setVisibility(View.VISIBLE);
            holder.iv_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(addressSb.toString());
        }

        //设置时间
        if (StringUtils.isEmpty(jianCeModel.getWarningTimeStr())){
            // The time string is shown exactly as supplied, with no formatting here.
            holder.ll_time.setVisibility(View.GONE);
        }else{
            holder.ll_time.setVisibility(View.VISIBLE);
            holder.iv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(jianCeModel.getWarningTimeStr());
        }

        //设置跳转箭头
        holder.iv_show_goto.setVisibility(View.VISIBLE);

    }
}
