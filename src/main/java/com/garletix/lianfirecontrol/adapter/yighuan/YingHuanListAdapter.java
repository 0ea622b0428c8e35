/*
 * Binds a list of YingHuanModel entries to rows inflated from item_info_list, through the onCreate
 * and onBind hooks of BaseRecyclerAdapter. onCreate builds a MyViewHolder whose constructor looks
 * up every child view once. onBind hands the holder, item and position to setItemData, which sets
 * the row margins and then shows or hides the title, status badge, location, person and time
 * sections depending on which model fields are non-empty. The shared state is the context used for
 * inflation, resources and dip conversion, and the needSetTopMargin flag, which only affects the
 * first row.
 */
package com.garletix.lianfirecontrol.adapter.yighuan;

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
import com.garletix.lianfirecontrol.bean.recode.function.yinhuan.YingHuanModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class YingHuanListAdapter extends BaseRecyclerAdapter<YingHuanModel> {

    /**
     * When true, the row at position 0 gets a 15dp top margin in setItemData and no other row
     * does; the setter does not rebind, so the change only shows on rows bound afterwards.
     */
    private boolean needSetTopMargin = false;
    private Context context;

    public YingHuanListAdapter(Context context) {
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
        // Inflated against the parent with attachToRoot false, so the root gets RecyclerView
        // layout params while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, YingHuanModel yingHuanModel) {

        // Holders of any other type are left unbound.
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, yingHuanModel, position);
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
        private LinearLayout ll_person;
        private ImageView iv_person;
        private TextView tv_person;
        private TextView tv_person_phone;
        private LinearLayout ll_time;
        private ImageView iv_time;
        private TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }

    }

    /**
     * Runs once per holder from its constructor, so the findViewById lookups are not repeated on
     * every bind; an id missing from item_info_list leaves its field null, and setItemData would
     * then fail on it.
     */
    private void initItemView(MyViewHolder holder, View convertView) {
        holder.ll_item_content = convertView.findViewById(R.id.ll_item_content);
        holder.iv_title = convertView.findViewById(R.id.iv_title);
        holder.tv_title = convertView.findViewById(R.id.tv_title);
        holder.tv_flag = convertView.findViewById(R.id.tv_flag);
        holder.tv_status = convertView.findViewById(R.id.tv_status);
        holder.iv_show_goto = convertView.findViewById(R.id.iv_show_goto);
        holder.ll_location = convertView.findViewById(R.id.ll_location);
        holder.iv_location = convertView.findViewById(R.id.iv_location);
        holder.tv_location = convertView.findViewById(R.id.tv_location);
        holder.ll_person = convertView.findViewById(R.id.ll_person);
        holder.iv_person = convertView.findViewById(R.id.iv_person);
        holder.tv_person = convertView.findViewById(R.id.tv_person);
        holder.tv_person_phone = convertView.findViewById(R.id.tv_person_phone);
        holder.ll_time = convertView.findViewById(R.id.ll_time);
        holder.iv_time = convertView.findViewById(R.id.iv_time);
        holder.tv_time = convertView.findViewById(R.id.tv_time);
    }

    private void setItemData(MyViewHolder viewHolder, YingHuanModel yingHuanModel, int position) {

        // The cast to RecyclerView.LayoutParams assumes ll_item_content is the root of the row.
        // Both branches set all four margins because holders are reused, and a holder first bound
        // at position 0 would otherwise keep its 15dp top margin elsewhere.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.ll_item_content.getLayoutParams();
        if(position == 0 && needSetTopMargin){
            params.setMargins(Utils.dip2px(context, 0), Utils.dip2px(context, 15), Utils.dip2px(context, 0),
                    Utils.dip2px(context, 15));
        }else{
            params.setMargins(Utils.dip2px(context, 0), Utils.dip2px(context, 0), Utils.dip2px(context, 0),
                    Utils.dip2px(context, 15));
        }

        // Each section is set back to VISIBLE when it has data, because a recycled holder may
        // still have it GONE from an earlier item.
        if (StringUtils.isEmpty(yingHuanModel.getName())) {
            viewHolder.tv_title.setVisibility(View.GONE);
        } else {
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(yingHuanModel.getName());
        }


        // Status codes map to a label and colour: "0" and "2" each have their own, and any other
        // non-empty code, such as "1", falls through to the third label with main_color.
        if (StringUtils.isEmpty(yingHuanModel.getStatus())) {
            viewHolder.tv_status.setVisibility(View.GONE);
        } else {
            viewHolder.tv_status.setVisibility(View.VISIBLE);

            GradientDrawable gradientDrawable = new GradientDrawable();
            if ("0".equals(yingHuanModel.getStatus())) {
                viewHolder.tv_status.setText("待整改");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));

            } else if ("2".equals(yingHuanModel.getStatus())) {
                viewHolder.tv_status.setText("已整改");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
            } else {
                viewHolder.tv_status.setText("整改中");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));

            }
            gradientDrawable.setCornerRadius(Utils.dip2px(context, 10));
            viewHolder.tv_status.setBackground(gradientDrawable);

        }


        // Building, floor and address are joined in that order with no separator, so building "A",
        // floor "3F" and an empty address give "A3F". The row is hidden only when all three are
        // empty.
        StringBuilder locationSB = new StringBuilder();
        if (!StringUtils.isEmpty(yingHuanModel.getBuildingName())) {
            locationSB.append(yingHuanModel.getBuildingName());
        }
        if (!StringUtils.isEmpty(yingHuanModel.getFloorName())) {
            locationSB.append(yingHuanModel.getFloorName());
        }

        if (!StringUtils.isEmpty(yingHuanModel.getAddress())) {
            locationSB.append(yingHuanModel.getAddress());
        }

        if (StringUtils.isEmpty(locationSB.toString())) {
            viewHolder.ll_location.setVisibility(View.GONE);
        } else {
            viewHolder.ll_location.setVisibility(View.VISIBLE);
            viewHolder.iv_location.setVisibility(View.VISIBLE);
            viewHolder.tv_location.setText(locationSB.toString());
        }


        // The whole person row depends on the real name: with no name it is hidden even when a
        // phone is present, and the phone is shown only inside a visible row.
        if (StringUtils.isEmpty(yingHuanModel.getRealName())) {
            viewHolder.ll_person.setVisibility(View.GONE);
        } else {
            viewHolder.iv_person.setVisibility(View.VISIBLE);
            viewHolder.ll_person.setVisibility(View.VISIBLE);
            viewHolder.tv_person.setText(yingHuanModel.getRealName());
            if (StringUtils.isEmpty(yingHuanModel.getPhone())) {
                viewHolder.tv_person_phone.setVisibility(View.GONE);
            } else {
                viewHolder.tv_person_phone.setVisibility(View.VISIBLE);
                viewHolder.tv_person_phone.setText(yingHuanModel.getPhone());
            }

        }

        if (StringUtils.isEmpty(yingHuanModel.getOccurTimeStr())) {
            viewHolder.ll_time.setVisibility(View.GONE);
        } else {
            viewHolder.ll_time.setVisibility(View.VISIBLE);
            viewHolder.iv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText(yingHuanModel.getOccurTimeStr());
        }


        // The go-to arrow is shown on every row, whatever the data.
        viewHolder.iv_show_goto.setVisibility(View.VISIBLE);


    }

}
