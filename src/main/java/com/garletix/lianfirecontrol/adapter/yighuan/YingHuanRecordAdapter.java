/*
 * Renders YingHuanRecordModel entries as stacked cards from item_yinghuan_record, each with a main
 * contact, extra contacts, a date, a remark and up to three photos. onCreate builds a MyViewHolder
 * that looks up its views and sizes the photo slots once. onBind passes each holder to
 * setItemData, which styles the card by its position in getmDatas() and fills it from the model.
 * Photo taps are forwarded to the CallBack given at construction, which decides how to show the
 * image; the adapter itself only loads thumbnails through GildeUtils.
 */
package com.garletix.lianfirecontrol.adapter.yighuan;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.yinhuan.YingHuanRecordModel;
import com.garletix.lianfirecontrol.bean.recode.user.NamePhoneModel;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.Utils;

import java.util.List;

public class YingHuanRecordAdapter extends BaseRecyclerAdapter<YingHuanRecordModel> {

    private Context context;
    /**
     * Each photo click calls this directly, so it must be non-null whenever a record has images.
     */
    private CallBack callBack;

    public YingHuanRecordAdapter(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yinghuan_record, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, YingHuanRecordModel yingHuanRecordModel) {
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, yingHuanRecordModel, position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_content;
        private TextView tv_person_name;
        private TextView tv_person_phone;
        private LinearLayout ll_other_user;
        private TextView tv_device_date;
        private TextView tv_error_content;
        private View include_play_photo_three;
        private RelativeLayout rl_device_photo_1;
        private ImageView iv_device_photo_1;
        private RelativeLayout rl_device_photo_2;
        private ImageView iv_device_photo_2;
        private RelativeLayout rl_device_photo_3;
        private ImageView iv_device_photo_3;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }

    }

    /**
     * Called once per holder, so the photo size is written into the layout params before the first
     * layout and is never recomputed on bind.
     */
    private void initItemView(MyViewHolder holder, View convertView) {
        holder.ll_item_content = convertView.findViewById(R.id.ll_item_content);
        holder.tv_person_name = convertView.findViewById(R.id.tv_person_name);
        holder.tv_person_phone = convertView.findViewById(R.id.tv_person_phone);
        holder.ll_other_user = convertView.findViewById(R.id.ll_other_user);
        holder.tv_device_date = convertView.findViewById(R.id.tv_device_date);
        holder.tv_error_content = convertView.findViewById(R.id.tv_error_content);
        holder.include_play_photo_three = convertView.findViewById(R.id.include_play_photo_three);
        holder.rl_device_photo_1 = convertView.findViewById(R.id.rl_device_photo_1);
        holder.iv_device_photo_1 = convertView.findViewById(R.id.iv_device_photo_1);
        holder.rl_device_photo_2 = convertView.findViewById(R.id.rl_device_photo_2);
        holder.iv_device_photo_2 = convertView.findViewById(R.id.iv_device_photo_2);
        holder.rl_device_photo_3 = convertView.findViewById(R.id.rl_device_photo_3);
        holder.iv_device_photo_3 = convertView.findViewById(R.id.iv_device_photo_3);

        // three square photos share the screen width minus 90dp
        int photoSize = (ScreenUtils.getScreenWidth(context) - Utils.dip2px(context, 90)) / 3;

        // For example, if dip2px turns 90dp into 270px on a 1080px-wide screen, each slot becomes
        // (1080 - 270) / 3 = 270px square; the integer division drops any remainder.
        holder.rl_device_photo_1.getLayoutParams().width = photoSize;
        holder.rl_device_photo_1.getLayoutParams().height = photoSize;

        holder.rl_device_photo_2.getLayoutParams().width = photoSize;
        holder.rl_device_photo_2.getLayoutParams().height = photoSize;

        holder.rl_device_photo_3.getLayoutParams().width = photoSize;
        holder.rl_device_photo_3.getLayoutParams().height = photoSize;

    }

    private void setItemData(MyViewHolder viewHolder, YingHuanRecordModel yingHuanRecordModel, int position) {
        viewHolder.ll_item_content.getLayoutParams();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(R.color.white));

        // Position 0 gets no top padding and every later card gets 15dp. Both branches set the
        // padding because holders are recycled across positions.
        if (position == 0) {
            viewHolder.ll_item_content.setPadding(Utils.dip2px(context, 15), 0, Utils.dip2px(context, 15),
                    Utils.dip2px(context, 15));
        } else {
            viewHolder.ll_item_content.setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 15),
                    Utils.dip2px(context, 15), Utils.dip2px(context, 15));

        }
        // Only the last item is rounded. The eight radii are x/y pairs for top-left, top-right,
        // bottom-right and bottom-left, so only the bottom corners get 6dp. Other items get
        // explicit zero radii, so a recycled last-item holder loses its rounding.
        if (position == getmDatas().size() - 1) {
            float[] radius = new float[]{0, 0, 0, 0, Utils.dip2px(context, 6), Utils.dip2px(context, 6),
                    Utils.dip2px(context, 6), Utils.dip2px(context, 6)};

            drawable.setCornerRadii(radius);
        } else {
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        }
        viewHolder.ll_item_content.setBackground(drawable);

        // The first user fills the main name and phone fields, so userList must be non-null and
        // hold at least one entry, or get(0) throws.
        List<NamePhoneModel> userList = yingHuanRecordModel.getUserList();

        viewHolder.tv_person_name.setText(userList.get(0).getName());
        viewHolder.tv_person_phone.setText(userList.get(0).getPhone());

        // Users from index 1 onward each get one inflated item_other_user row in ll_other_user, so
        // three users give two extra rows.
        if (userList.size() < 2) {
            viewHolder.ll_other_user.setVisibility(View.GONE);
        } else {
            try {
                viewHolder.ll_other_user.setVisibility(View.VISIBLE);
                // Clearing first is needed because the holder may be reused; without it, rows from
                // a previous record would stay and the new ones would be appended.
                viewHolder.ll_other_user.removeAllViews();

                for (int i = 1; i < userList.size(); i++) {
                    String name = userList.get(i).getName();
                    String phone = userList.get(i).getPhone();

                    View item = LayoutInflater.from(context).inflate(R.layout.item_other_user,
                            viewHolder.ll_other_user, false);
                    TextView tv_person_name = item.findViewById(R.id.tv_person_name);
                    tv_person_name.setText(name);
                    TextView tv_person_phone = item.findViewById(R.id.tv_person_phone);
                    tv_person_phone.setText(phone);

                    viewHolder.ll_other_user.addView(item);

                }
            } catch (Exception e) {
                // If building the extra rows throws, the whole extra-user area is hidden instead
                // of showing a partial list.
                viewHolder.ll_other_user.setVisibility(View.GONE);
            }

        }

        viewHolder.tv_device_date.setText(yingHuanRecordModel.getRectificationTimeStr());
        viewHolder.tv_error_content.setText(yingHuanRecordModel.getRemark());
        // imgUrls is a comma-separated list: an empty string gives no images and "a,b" gives two.
        // getImgUrls() must not be null. The array is final so the click listeners below can
        // capture it.
        final String[] imgStrs = yingHuanRecordModel.getImgUrls().isEmpty() ? new String[0]
                : yingHuanRecordModel.getImgUrls().split(",");
        // Missing photos are made INVISIBLE rather than GONE, so the slots keep their fixed size
        // and the photos shown stay in place. Only the first three URLs are used, and any further
        // entries are ignored.
        if (imgStrs.length < 1) {
            viewHolder.rl_device_photo_1.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rl_device_photo_1.setVisibility(View.VISIBLE);
            GildeUtils.loadImageCorner(context, viewHolder.iv_device_photo_1, imgStrs[0]);
            // Each bind replaces the listener, so a recycled view opens the current record's
            // image, not an earlier one.
            viewHolder.iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.showImage(imgStrs[0]);
                }
            });
        }
        if (imgStrs.length < 2) {
            viewHolder.rl_device_photo_2.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rl_device_photo_2.setVisibility(View.VISIBLE);
            GildeUtils.loadImageCorner(context, viewHolder.iv_device_photo_2, imgStrs[1]);
            viewHolder.iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.showImage(imgStrs[1]);
                }
            });
        }

        if (imgStrs.length < 3) {
            viewHolder.rl_device_photo_3.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rl_device_photo_3.setVisibility(View.VISIBLE);
            GildeUtils.loadImageCorner(context, viewHolder.iv_device_photo_3, imgStrs[2]);
            viewHolder.iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.showImage(imgStrs[2]);
                }
            });
        }


    }

    public interface CallBack {
        void showImage(String imgUrl);
    }

}
