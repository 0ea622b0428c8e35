/*
 * Renders the duty records of one group as rows with a shift time range, a next-day marker when
 * the shift ends on another day, a colored status label, and a divider that is hidden on the last
 * row. Status codes "1" to "5" map to fixed labels and colors. For "1", the end time is compared
 * with the current clock to choose between upcoming and missed, and a missed result is written
 * back into the record itself.
 */
package com.garletix.lianfirecontrol.adapter.xiaokongshi;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi.XksRecordModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DutyListItemAdapter extends BaseRecyclerAdapter<XksRecordModel> {
    private Context context;
    private boolean isHistory = false;

    public DutyListItemAdapter(Context context) {
        this.context = context;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_duty_list_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, XksRecordModel data) {
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, data,position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_duty_title;
        private TextView tv_one_more_day;
        private TextView tv_status;
        private View v_divider_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder holder, View inflate) {
        holder.tv_duty_title = (TextView) inflate.findViewById(R.id.item_duty_title);
        holder.tv_one_more_day = (TextView) inflate.findViewById(R.id.tv_one_more_day);
        holder.tv_status = (TextView) inflate.findViewById(R.id.item_duty_status);
        holder.v_divider_line = (View) inflate.findViewById(R.id.v_divider_line);
    }

    private void setItemData(MyViewHolder holder, XksRecordModel data, int position) {
        String classStartTimeStr = data.getClassStartTimeStr();
        String classEndTimeStr = data.getClassEndTimeStr();
        // Both times are expected as date and time separated by a space; the title keeps the full
        // start and only the time part of the end. For example, start "D 20:00" and end "E 08:00"
        // give "D 20:00-08:00", and because the start does not begin with "E" the "+1天" marker is
        // shown. An end string with no space makes split(" ")[1] throw.
        if (!StringUtils.isEmpty(classStartTimeStr) && !StringUtils.isEmpty(classEndTimeStr)) {
            holder.tv_duty_title.setText(classStartTimeStr + "-" + classEndTimeStr.split(" ")[1]);
            //如果相等则只显示时分秒就行，不然要加上次日的提示
            boolean check = classStartTimeStr.startsWith(classEndTimeStr.split(" ")[0]);
            if (check) {
                holder.tv_one_more_day.setText("");
            } else {
                holder.tv_one_more_day.setText("+1天");
            }
        } else {
            // Both texts are blanked when either time is missing, so a recycled row does not keep
            // old values.
            holder.tv_duty_title.setText("");
            holder.tv_one_more_day.setText("");
        }
        // The drawable only gets a corner radius of 10dp converted to pixels before it becomes the
        // label background.
        GradientDrawable drawable = new GradientDrawable();
        // A switch on a String throws on null, so the status must be set. An unknown code leaves
        // the label text and color as the previous bind left them.
        switch (data.getStatus()) {
            case "1":
                //开启中：结束时间已过为未值班，否则为待值班
                Date date = new Date();
                //当前时间在结束时间之后，则状态为未值班（灰色）
                try {
                    // The end time must match "yyyy-MM-dd HH:mm". A null or unparsable value lands
                    // in the catch, which blanks only the label text and leaves its color
                    // unchanged.
                    String endTime = data.getClassEndTimeStr();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date parse = sdf.parse(endTime);

                    // When the current time is past the end, the status becomes "3" in the model
                    // itself. Later binds then take the "3" branch without parsing again, and any
                    // other reader of the record sees the changed status.
                    if (date.after(parse)) {
                        //未值班
                        data.setStatus("3");
                        holder.tv_status.setText("未值班");
                        holder.tv_status.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        //待值班
                        holder.tv_status.setText("待值班");
                        holder.tv_status.setTextColor(context.getResources().getColor(R.color.dai_color));
                    }
                } catch (Exception e) {
                    holder.tv_status.setText("");
                }
                break;
            case "2":
                //值班中
                holder.tv_status.setText("值班中");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
                break;
            case "3":
                //未值班
                holder.tv_status.setText("未值班");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            case "4":
                //待交接
                holder.tv_status.setText("待交接");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
                break;
            case "5":
                //已完成
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
                break;
            default:
                break;
        }
        drawable.setCornerRadius(Utils.dip2px(context, 10));
        holder.tv_status.setBackground(drawable);

        //判断是不是最后一条
        if (position == getmDatas().size() - 1) {
            // The divider is hidden only for the last item of this adapter's data and shown again
            // for every other row, which matters because holders are reused across positions.
            holder.v_divider_line.setVisibility(View.GONE);
        } else {
            holder.v_divider_line.setVisibility(View.VISIBLE);
        }
    }
}
