/*
 * Renders patrol question rows into item_xuncha_question, each with a name, a location built from
 * building, floor and address, and a remark. onCreate inflates a row, the holder constructor finds
 * its views, and onBind passes each model to setItemData. isComplete, read on every bind, picks
 * between two looks. The first joins rows into one white card separated by thin gaps. The second
 * shows separate framed cards with a divider line.
 */
package com.garletix.lianfirecontrol.adapter.xuncha.devicexuncha;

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
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha.XunChaDeviceQuestionModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class XunChaDeviceQuestionAdapter extends BaseRecyclerAdapter<XunChaDeviceQuestionModel> {

    private Context context;

    /**
     * Switches the row style at bind time, so it takes effect on rows bound after it is set.
     */
    private boolean isComplete = false;


    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public XunChaDeviceQuestionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xuncha_question,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, XunChaDeviceQuestionModel po) {
        if(holder instanceof MyViewHolder){
            setItemData((MyViewHolder) holder, po, position);
        }
    }

    private void initItemView(MyViewHolder holder, View view) {
        holder.ll_item_content = view.findViewById(R.id.ll_item_content);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.v_divdier_line = view.findViewById(R.id.v_divdier_line);
        holder.tv_location = view.findViewById(R.id.tv_location);
        holder.tv_content = view.findViewById(R.id.tv_content);
    }

    /**
     * 设置Item数据
     *
     * @param holder
     * @param po
     * @param position
     */
    private void setItemData(MyViewHolder holder, XunChaDeviceQuestionModel po, final int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        // Complete style: each bind creates a fresh white GradientDrawable and hides the divider,
        // so consecutive rows read as one card.
        if(isComplete){
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(context.getResources().getColor(R.color.white));
            holder.v_divdier_line.setVisibility(View.GONE);
            // The last row, found by comparing the position with the data list size, gets no
            // bottom gap and rounded bottom corners. The radii array holds x/y pairs for top-left,
            // top-right, bottom-right and bottom-left, so the four zeros keep the top square and
            // the four 5dp values round the bottom. Every other row keeps a 0.5dp bottom gap that
            // shows as a separator.
            if(position == (getmDatas().size()-1)){
                params.setMargins(0, 0, 0, 0);
                gd.setCornerRadii(new float[] { 0, 0, 0, 0, Utils.dip2px(context,5), Utils.dip2px(context,5), Utils.dip2px(context,5), Utils.dip2px(context,5)});
            }else {
                params.setMargins(0,0,0,Utils.dip2px(context,0.5f));
                gd.setCornerRadius(0);
            }

            holder.ll_item_content.setBackground(gd);
        }else {
            // Open style: each row is its own framed card with a 15dp bottom gap, and the first
            // row also gets 15dp on top.
            if(position == 0){
                params.setMargins(0,Utils.dip2px(context,15),0,Utils.dip2px(context,15));
            }else {
                params.setMargins(0,0,0,Utils.dip2px(context,15));
            }
            holder.v_divdier_line.setVisibility(View.VISIBLE);
            holder.ll_item_content.setBackground(context.getResources().getDrawable(R.drawable.shape_white_bg_frame));
        }

        holder.tv_title.setText(po.getName());

        // Parts are joined without separators and empty parts are skipped. If all three are empty,
        // the location text becomes an empty string while the view stays visible.
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(po.getBuildingName())) {
            sb.append(po.getBuildingName());
        }
        if (!StringUtils.isEmpty(po.getFloorName())) {
            sb.append(po.getFloorName());
        }
        if (!StringUtils.isEmpty(po.getAddress())) {
            sb.append(po.getAddress());
        }
        holder.tv_location.setText(sb.toString());

        holder.tv_content.setText(po.getRemark());



    }

    /**
     * Caches the row's views; initItemView fills them once from the constructor.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_item_content;//整个条目的布局

        private TextView tv_title;
        private View v_divdier_line;
        private TextView tv_location;
        private TextView tv_content;

        public MyViewHolder(View view) {
            super(view);
            initItemView(this, view);
        }
    }
}
