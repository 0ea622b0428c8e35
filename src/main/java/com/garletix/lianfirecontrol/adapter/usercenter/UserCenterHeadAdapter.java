/*
 * Fills user center header cells from BannerModel entries with an image, a title and an optional
 * number badge. onCreate inflates item_user_center_head into a MyViewHolder, whose constructor
 * finds the child views via initItemView. onBind passes each model to setItemData, which binds the
 * way UserCenterAdapter does but has no second text line.
 */
package com.garletix.lianfirecontrol.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;

public class UserCenterHeadAdapter extends BaseRecyclerAdapter<BannerModel> {

    private Context context;

    public UserCenterHeadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_center_head, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, BannerModel data) {
        if (holder instanceof MyViewHolder){
            setItemData((MyViewHolder)holder, data);
        }
    }

    /**
     * view和控件的绑定
     * @param holder
     * @param view
     */
    private void initItemView(MyViewHolder holder, View view) {
        holder.iv_img = (ImageView)view.findViewById(R.id.iv_img);
        holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
        holder.tv_user_center_head_num = (TextView) view.findViewById(R.id.tv_user_center_head_num);
    }

    /**
     * 设置控件的数据
     * @param holder
     * @param data
     */
    private void setItemData(MyViewHolder holder, BannerModel data) {
        // A non-empty img string wins and is loaded through GildeUtils. If it is empty, a non-zero
        // imgResource is shown instead, and a zero resource hides the view. Visibility is set on
        // each branch because holders are recycled.
        if (StringUtils.isEmpty(data.getImg())){
            if (data.getImgResource() != 0){
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.iv_img.setImageResource(data.getImgResource());
            }else {
                holder.iv_img.setVisibility(View.GONE);
            }
        }else {
            holder.iv_img.setVisibility(View.VISIBLE);
            GildeUtils.loadImage(context, holder.iv_img, data.getImg());
        }
        // The title is always set, even when it is empty.
        holder.tv_title.setText(data.getTitle());
        // An empty flag hides the badge; otherwise the flag string is shown as-is.
        if (StringUtils.isEmpty(data.getFlag())){
            holder.tv_user_center_head_num.setVisibility(View.GONE);
        }else {
            holder.tv_user_center_head_num.setVisibility(View.VISIBLE);
            holder.tv_user_center_head_num.setText(data.getFlag());
        }
    }

    /**
     * 自定义的itemHolder
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_user_center_head_num;

        /**
         * Child views are found once per holder via the adapter's initItemView.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }

    }

}
