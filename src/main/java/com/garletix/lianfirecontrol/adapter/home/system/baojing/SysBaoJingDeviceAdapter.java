/*
 * Binds SysDeviceModel items into device cards for the alarm system list, showing the name, a
 * coloured run-status badge, a combined location line, a time line and an optional video icon.
 * onCreate inflates the shared info-list layout into MyViewHolder, which fills its view fields
 * through initItemView. onBind passes each MyViewHolder with its item and position to setItemData.
 * The needSetTopMargin flag, set by the caller, changes spacing only for the first row. Taps on
 * the video icon go first to the inherited mListener and then, if one was registered through
 * setOnChildPositionListener, to an OnChildClickListener that receives only the position.
 */
package com.garletix.lianfirecontrol.adapter.home.system.baojing;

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
 * 系统报警  设备列表
 */
public class SysBaoJingDeviceAdapter extends BaseRecyclerAdapter<SysDeviceModel> {
    private Context context;
    /**
     * When true, the first row gets an extra 15dp top margin; the default of false keeps all rows
     * flush at the top.
     */
    private boolean needSetTopMargin = false;
    /**
     * Optional secondary listener; it may stay null, which the click handler checks before calling
     * it.
     */
    private OnChildClickListener onItemClickListener;

    public SysBaoJingDeviceAdapter(Context context) {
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
    public void onBind(RecyclerView.ViewHolder holder, final int position, SysDeviceModel data) {
        // Holders of any other type are skipped and left unbound.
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
        holder.iv_videos = (ImageView) view.findViewById(R.id.iv_videos);
    }

    /**
     * 设置item的数据
     *
     * @param holder
     * @param data
     */
    private void setItemData(MyViewHolder holder, SysDeviceModel data, final int position) {
        // The position is resolved from the holder at bind time and captured by the click listener
        // below, so a click reports the position the row had when it was last bound.
        final int pos = getRealPosition(holder);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        // Example: with needSetTopMargin true, row 0 gets 15dp above and 15dp below. Row 1 and
        // later, or any row when the flag is false, get 0dp top and 15dp bottom, so cards are
        // separated by 15dp. Left and right margins are always 0.
        if (position == 0 && needSetTopMargin) {
            params.setMargins(Utils.dip2px(context, 0f), Utils.dip2px(context, 15f), Utils.dip2px(context, 0f), Utils.dip2px(context, 15f));
        } else {
            params.setMargins(Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 0f), Utils.dip2px(context, 15f));
        }
        String haveVideoMonitor = data.getHaveVideoMonitor();
        // A value of "0" hides the video icon and any other non-null value shows it. When the
        // value is null, the icon keeps whatever visibility the recycled row already had.
        if (haveVideoMonitor != null) {
            if (haveVideoMonitor.equals("0")) {
                holder.iv_videos.setVisibility(View.GONE);
            } else {
                holder.iv_videos.setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached on every bind whatever the icon's visibility, replacing any
        // earlier one. The inherited mListener is called unconditionally, before the optional
        // position callback.
        holder.iv_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, pos, data);
                if (onItemClickListener != null) {
                    onItemClickListener.success(pos);
                }
            }
        });

        // An empty name hides the title entirely rather than showing a blank line.
        if (StringUtils.isEmpty(data.getName())) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(data.getName());
        }

        // Utils maps the run status code to a label and to a colour string. The colour is parsed
        // with Color.parseColor and painted as a 10dp-radius pill behind the label.
        if (StringUtils.isEmpty(data.getRunStatus())) {
            holder.tv_flag.setVisibility(View.GONE);
        } else {
            holder.tv_flag.setVisibility(View.VISIBLE);
            holder.tv_flag.setText(Utils.changeStatusIdToStr(data.getRunStatus()));
            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setColor(Color.parseColor(Utils.changeStatusIdToColor(data.getRunStatus())));
            drawable1.setCornerRadius(Utils.dip2px(context, 10));
            holder.tv_flag.setBackground(drawable1);
        }

        // Building, floor and address are appended in that order with no separator, and empty
        // parts are skipped. For example, building "Tower A", floor "Floor 3" and an empty address
        // give "Tower AFloor 3". If all three are empty, the location row is hidden.
        StringBuilder sb = new StringBuilder();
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
        if (StringUtils.isEmpty(sb.toString())) {
            holder.ll_location.setVisibility(View.GONE);
        } else {
            holder.ll_location.setVisibility(View.VISIBLE);
            holder.iv_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(sb.toString());
        }

        // The time falls back in order: the warning time text if present, otherwise the creation
        // time, otherwise the time row is hidden.
        if (StringUtils.isEmpty(data.getWarningTimeStr())) {
            if (StringUtils.isEmpty(data.getCreateTime())) {
                holder.ll_time.setVisibility(View.GONE);
            } else {
                holder.ll_time.setVisibility(View.VISIBLE);
                holder.iv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(data.getCreateTime());
            }
        } else {
            holder.ll_time.setVisibility(View.VISIBLE);
            holder.iv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(data.getWarningTimeStr());
        }

        // The arrow is shown on every row.
        holder.iv_show_goto.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier listener; passing null turns the secondary callback off.
     */
    public void setOnChildPositionListener(OnChildClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the bound position of the row whose video icon was tapped.
     */
    public interface OnChildClickListener {
        void success(int position);
    }

}
