/*
 * Shows user center rows of BannerModel entries in a RecyclerView: an image, a title, an optional
 * second line and an optional number badge. onCreate inflates item_user_center_list into a
 * MyViewHolder that finds its views through initItemView, and onBind hands each model to
 * setItemData. The adapter keeps no per-row state besides the inflating context. Each bind
 * therefore sets the visibility of every optional view again.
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

public class UserCenterAdapter extends BaseRecyclerAdapter<BannerModel> {

    private Context context;

    public UserCenterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_center_list, parent, false);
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
        holder.tv_vice_title = (TextView)view.findViewById(R.id.tv_vice_title);
        holder.tv_user_center_num = (TextView) view.findViewById(R.id.tv_user_center_num);
    }

    /**
     * 设置控件的数据
     * @param holder
     * @param data
     */
    private void setItemData(MyViewHolder holder, BannerModel data) {
        // A non-empty img string is loaded through GildeUtils. Otherwise a non-zero imgResource is
        // set directly, and with neither the view is hidden. For example, an empty img with
        // imgResource 0 gives GONE.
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
        // The title is set even when it is empty, unlike the other texts, which are hidden when
        // empty.
        holder.tv_title.setText(data.getTitle());
        if (StringUtils.isEmpty(data.getViceTitle())){
            holder.tv_vice_title.setVisibility(View.GONE);
        }else {
            holder.tv_vice_title.setVisibility(View.VISIBLE);
            holder.tv_vice_title.setText(data.getViceTitle());
        }
        // The flag string is shown as-is in the badge. An empty flag hides the badge, so a
        // recycled row does not keep another model's number.
        if (StringUtils.isEmpty(data.getFlag())){
            holder.tv_user_center_num.setVisibility(View.GONE);
        }else {
            holder.tv_user_center_num.setVisibility(View.VISIBLE);
            holder.tv_user_center_num.setText(data.getFlag());
        }
    }

    /**
     * 自定义的itemHolder
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_vice_title;
        private TextView tv_user_center_num;

        /**
         * Views are looked up once here through the adapter's initItemView and reused on every
         * later bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }

    }

}
