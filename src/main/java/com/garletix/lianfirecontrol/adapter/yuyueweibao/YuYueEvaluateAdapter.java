/*
 * Renders evaluation rows, each showing five star icons and a remark text. The white background is
 * built in code for each row. The first row has no top padding and only the last row has rounded
 * bottom corners, so consecutive rows read as one card. The star string "1" to "5" is mapped to a
 * reversed index, then a fall-through switch lights that many stars counting up from the first.
 */
package com.garletix.lianfirecontrol.adapter.yuyueweibao;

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
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueEvaluateModel;
import com.garletix.lianfirecontrol.utils.Utils;

public class YuYueEvaluateAdapter extends BaseRecyclerAdapter<YuYueEvaluateModel> {

    private Context context;

    public YuYueEvaluateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yuyue_evaluate_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, YuYueEvaluateModel t) {
        setMyData((MyViewHolder) holder, t, position);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_content;

        private ImageView iv_star_1;
        private ImageView iv_star_2;
        private ImageView iv_star_3;
        private ImageView iv_star_4;
        private ImageView iv_star_5;

        private TextView tv_remark;

        public MyViewHolder(View itemView) {
            super(itemView);
            initMyView(this, itemView);
        }
    }

    private void initMyView(MyViewHolder holder, View view) {
        holder.ll_item_content = view.findViewById(R.id.ll_item_content);

        holder.iv_star_1 = view.findViewById(R.id.iv_star_1);
        holder.iv_star_2 = view.findViewById(R.id.iv_star_2);
        holder.iv_star_3 = view.findViewById(R.id.iv_star_3);
        holder.iv_star_4 = view.findViewById(R.id.iv_star_4);
        holder.iv_star_5 = view.findViewById(R.id.iv_star_5);

        holder.tv_remark = view.findViewById(R.id.tv_remark);
    }

    private void setMyData(MyViewHolder holder, YuYueEvaluateModel yuYueEvaluateModel, int position) {
        // A fresh drawable on every bind gives each row its own corner setup. Rows differ by
        // position, so one shared instance could not hold both square and rounded corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getResources().getColor(R.color.white));
        // The first row gets 15dp padding on the sides and bottom but none on top. Every other row
        // gets 15dp on all four sides.
        if (position == 0) {
            holder.ll_item_content.setPadding(Utils.dip2px(context, 15), 0, Utils.dip2px(context, 15), Utils.dip2px(context, 15));
        } else {
            holder.ll_item_content.setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 15), Utils.dip2px(context, 15), Utils.dip2px(context, 15));
        }
        // Detects the last row from the adapter's data size. In a one-item list, position 0 is
        // both first and last, so it gets zero top padding and the rounded bottom.
        if (position == (getmDatas().size() - 1)) {
            // GradientDrawable reads the eight values as x/y radius pairs for top-left, top-right,
            // bottom-right and bottom-left. The four zeros keep the top square and the four 6dp
            // values round only the bottom corners.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, Utils.dip2px(context, 6), Utils.dip2px(context, 6), Utils.dip2px(context, 6), Utils.dip2px(context, 6)});
        } else {
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        }
        holder.ll_item_content.setBackground(gradientDrawable);
        // All five stars are reset first because holders are recycled. Without this, a row reused
        // from a higher-rated item would keep extra lit stars.
        holder.iv_star_1.setImageResource(R.mipmap.icon_star_bad);
        holder.iv_star_2.setImageResource(R.mipmap.icon_star_bad);
        holder.iv_star_3.setImageResource(R.mipmap.icon_star_bad);
        holder.iv_star_4.setImageResource(R.mipmap.icon_star_bad);
        holder.iv_star_5.setImageResource(R.mipmap.icon_star_bad);
        String starStr = yuYueEvaluateModel.getStar();
        // Stays -1 for any star value other than "1" to "5". No case in the second switch matches
        // -1, so all five stars remain unlit.
        int index = -1;
        // The reversed mapping makes the fall-through start at the right star. For example, "3"
        // gives index 2, which enters at case 2 and lights stars 3, 2 and 1. "5" gives index 0 and
        // lights all five.
        switch (starStr) {
            case "1":
                index = 4;
                break;
            case "2":
                index = 3;
                break;
            case "3":
                index = 2;
                break;
            case "4":
                index = 1;
                break;
            case "5":
                index = 0;
                break;
        }
        // Falls through on purpose: lights the matching star and every lower one
        switch (index) {
            case 0:
                holder.iv_star_5.setImageResource(R.mipmap.icon_star_good);
            case 1:
                holder.iv_star_4.setImageResource(R.mipmap.icon_star_good);
            case 2:
                holder.iv_star_3.setImageResource(R.mipmap.icon_star_good);
            case 3:
                holder.iv_star_2.setImageResource(R.mipmap.icon_star_good);
            case 4:
                holder.iv_star_1.setImageResource(R.mipmap.icon_star_good);
        }
        holder.tv_remark.setText(yuYueEvaluateModel.getRemark());
    }
}
