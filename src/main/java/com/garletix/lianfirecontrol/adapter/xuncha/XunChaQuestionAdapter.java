/*
 * Binds inspection question records into RecyclerView items with one of two looks chosen by the
 * isComplete flag. In complete mode the items sit flush in one white block, and the last item gets
 * rounded bottom corners. Otherwise each item is a separate framed card with 15-unit spacing.
 * Every bind also fills the title and remark text and builds a location line from the building,
 * floor and address fields.
 */
package com.garletix.lianfirecontrol.adapter.xuncha;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaQuestionModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class XunChaQuestionAdapter extends BaseRecyclerAdapter<XunChaQuestionModel> {
    private Context context;
    /**
     * Read on every bind, so changing it only affects items bound afterwards; rows already on
     * screen keep their old look until they are bound again.
     */
    private boolean isComplete = false;

    public XunChaQuestionAdapter(Context context) {
        this.context = context;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_xuncha_question, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, XunChaQuestionModel data) {
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, data, RealPosition);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_title;
        private View v_divdier_line;
        private TextView tv_location;
        private TextView tv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder holder, View itemView) {
        holder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        holder.tv_title = itemView.findViewById(R.id.tv_title);
        holder.v_divdier_line = itemView.findViewById(R.id.v_divdier_line);
        holder.tv_location = itemView.findViewById(R.id.tv_location);
        holder.tv_content = itemView.findViewById(R.id.tv_content);
    }

    private void setItemData(MyViewHolder holder, XunChaQuestionModel data, int RealPosition) {
        // The item's layout params are edited in place, and holders are recycled, so every branch
        // below sets all four margins to keep a margin from an earlier bind from lingering.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        if (isComplete) {
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setColor(context.getResources().getColor(R.color.white));
            holder.v_divdier_line.setVisibility(View.GONE);
            // Last item in complete mode has no margin. setCornerRadii takes x/y pairs for
            // top-left, top-right, bottom-right and bottom-left, so the four zeros keep the top
            // square and the last four values round only the bottom corners by 5.
            if (RealPosition == getmDatas().size() - 1) {
                layoutParams.setMargins(0, 0, 0, 0);
                myGrad.setCornerRadii(new float[]{0, 0, 0, 0, Utils.dip2px(context, 5), Utils.dip2px(context, 5)
                        , Utils.dip2px(context, 5), Utils.dip2px(context, 5)});
            } else {
                myGrad.setCornerRadius(0);
                // Items other than the last get a 0.5 bottom margin, leaving a hairline gap under
                // each row inside the block.
                layoutParams.setMargins(0, 0, 0, Utils.dip2px(context, 0.5f));
            }
            holder.ll_item_content.setBackground(myGrad);
        }else{
            // In card mode the first card gets 15 above and below it and later cards get 15 below
            // only, so the cards are 15 apart and the list starts 15 from the top.
            if(RealPosition == 0){
                layoutParams.setMargins(0, Utils.dip2px(context,15), 0, Utils.dip2px(context,15));
            }else{
                layoutParams.setMargins(0, 0, 0, Utils.dip2px(context,15));
            }
            holder.v_divdier_line.setVisibility(View.VISIBLE);
            holder.ll_item_content.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg_frame));
        }
        holder.tv_title.setText(data.getContent());
        // Non-empty parts are joined with no separator; e.g. building "A", floor "3F" and an empty
        // address give "A3F". When all three are empty the location row is hidden rather than
        // shown blank.
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(data.getBuildingName())) {
            builder.append(data.getBuildingName());
        }
        if (!StringUtils.isEmpty(data.getFloorName())) {
            builder.append(data.getFloorName());
        }
        if (!StringUtils.isEmpty(data.getAddress())) {
            builder.append(data.getAddress());
        }
        if (StringUtils.isEmpty(builder.toString())) {
            holder.tv_location.setVisibility(View.GONE);
        } else {
            holder.tv_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(builder.toString());
        }
        holder.tv_content.setText(data.getRemark());

    }
}
