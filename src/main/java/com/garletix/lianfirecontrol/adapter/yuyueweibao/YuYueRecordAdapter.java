/*
 * Binds record models into list rows showing a person's name, phone, creation time, repair
 * company, remark and up to three photos, and forwards photo taps to the CallBack given at
 * construction. Each holder looks up its views and sizes its photo frames once, when its row is
 * inflated. Binding then styles the row by position and fills its fields. Styling reads the list
 * size from getmDatas() of the base adapter: the first row loses its top padding and the last row
 * gets rounded bottom corners, so consecutive rows read as one card.
 */
package com.garletix.lianfirecontrol.adapter.yuyueweibao;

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
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueRecordModel;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class YuYueRecordAdapter extends BaseRecyclerAdapter<YuYueRecordModel> {
    /**
     * Used to inflate rows, read resources, convert dp to pixels and load images.
     */
    private Context context;
    /**
     * Receives the URL of a tapped photo; it is called from click listeners, not during binding.
     */
    private CallBack callBack;
    public YuYueRecordAdapter(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_yuyue_record, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, YuYueRecordModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_person_name;
        private TextView tv_person_phone;
        private TextView tv_device_date;
        private TextView tv_device_company;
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

    private void initItemView(MyViewHolder myViewHolder, View itemView) {
        myViewHolder.ll_item_content = (LinearLayout) itemView.findViewById(R.id.ll_item_content);
        myViewHolder.tv_person_name = (TextView) itemView.findViewById(R.id.tv_person_name);
        myViewHolder.tv_person_phone = (TextView) itemView.findViewById(R.id.tv_person_phone);
        myViewHolder.tv_device_date = (TextView) itemView.findViewById(R.id.tv_device_date);
        myViewHolder.tv_device_company = (TextView) itemView.findViewById(R.id.tv_device_company);
        myViewHolder.tv_error_content = (TextView) itemView.findViewById(R.id.tv_error_content);
        myViewHolder.include_play_photo_three = itemView.findViewById(R.id.include_play_photo_three);
        myViewHolder.rl_device_photo_1 = (RelativeLayout) itemView.findViewById(R.id.rl_device_photo_1);
        myViewHolder.iv_device_photo_1 = (ImageView) itemView.findViewById(R.id.iv_device_photo_1);
        myViewHolder.rl_device_photo_2 = (RelativeLayout) itemView.findViewById(R.id.rl_device_photo_2);
        myViewHolder.iv_device_photo_2 = (ImageView) itemView.findViewById(R.id.iv_device_photo_2);
        myViewHolder.rl_device_photo_3 = (RelativeLayout) itemView.findViewById(R.id.rl_device_photo_3);
        myViewHolder.iv_device_photo_3 = (ImageView) itemView.findViewById(R.id.iv_device_photo_3);

        // Three square photo frames share the screen width minus 90dp. For example, a 1080px-wide
        // screen at density 3 gives (1080 - 270) / 3 = 270px per side. This runs only when a
        // holder is created, since the width is the same for every row.
        int w = (ScreenUtils.getScreenWidth(context) - Utils.dip2px(context, 90)) / 3;
        myViewHolder.rl_device_photo_1.getLayoutParams().width = w;
        myViewHolder.rl_device_photo_1.getLayoutParams().height = w;
        myViewHolder.rl_device_photo_2.getLayoutParams().width = w;
        myViewHolder.rl_device_photo_2.getLayoutParams().height = w;
        myViewHolder.rl_device_photo_3.getLayoutParams().width = w;
        myViewHolder.rl_device_photo_3.getLayoutParams().height = w;
    }

    private void setItemData(MyViewHolder myViewHolder, YuYueRecordModel data, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) myViewHolder.ll_item_content.getLayoutParams();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getResources().getColor(R.color.white));

        // The first row has no top padding, so it sits flush with whatever is above it; every
        // other row has 15dp on all sides. With a single item, position 0 is also the last row and
        // gets both treatments.
        if (position == 0) {
            myViewHolder.ll_item_content.setPadding(Utils.dip2px(context, 15), 0, Utils.dip2px(context, 15), Utils.dip2px(context, 15));
        } else {
            myViewHolder.ll_item_content.setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 15), Utils.dip2px(context, 15), Utils.dip2px(context, 15));
        }

        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the last row's bottom two corners are rounded by 6dp.
        if (position == (getmDatas().size() - 1)) {
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, Utils.dip2px(context, 6), Utils.dip2px(context, 6), Utils.dip2px(context, 6), Utils.dip2px(context, 6)});
        } else {
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        }

        // A new drawable is made on each bind, so no corner or colour state carries over from a
        // recycled row.
        myViewHolder.ll_item_content.setBackground(gradientDrawable);
        myViewHolder.tv_person_name.setText(data.getRealName());
        myViewHolder.tv_person_phone.setText(data.getUserPhone());
        myViewHolder.tv_device_date.setText(data.getCreateTime());
        myViewHolder.tv_device_company.setText(data.getRepairCompanyName());
        myViewHolder.tv_error_content.setText(data.getRemark());
        final String[] imgUrls = data.getImgs().split(",");
        // The array is final so the click listeners can capture it; a slot is shown only if the
        // array is long enough and its value starts with http.
        if (imgUrls.length > 0 && imgUrls[0].startsWith("http")) {
            myViewHolder.rl_device_photo_1.setVisibility(View.VISIBLE);
            GildeUtils.loadImageCorner(context, myViewHolder.iv_device_photo_1, imgUrls[0]);
            myViewHolder.iv_device_photo_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.showImage(imgUrls[0]);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the frame's space, so the remaining photos stay in
            // their columns.
            myViewHolder.rl_device_photo_1.setVisibility(View.INVISIBLE);
        }
        if (imgUrls.length > 1 && imgUrls[1].startsWith("http")) {
            myViewHolder.rl_device_photo_2.setVisibility(View.VISIBLE);
            GildeUtils.loadImageCorner(context, myViewHolder.iv_device_photo_2, imgUrls[1]);
            myViewHolder.iv_device_photo_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.showImage(imgUrls[1]);
                }
            });
        } else {
            myViewHolder.rl_device_photo_2.setVisibility(View.INVISIBLE);
        }
        if (imgUrls.length > 2 && imgUrls[2].startsWith("http")) {
            myViewHolder.rl_device_photo_3.setVisibility(View.VISIBLE);
            GildeUtils.loadImageCorner(context, myViewHolder.iv_device_photo_3, imgUrls[2]);
            myViewHolder.iv_device_photo_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.showImage(imgUrls[2]);
                }
            });
        } else {
            myViewHolder.rl_device_photo_3.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Implemented by the host to show the photo whose thumbnail was tapped, given its URL.
     */
    public interface CallBack {
        void showImage(String url);
    }
}
