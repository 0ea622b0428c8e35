/*
 * Binds article entries: title, category, reader count, learned status, rounded cover image via
 * Glide, a video marker and a pinned marker. Every branch sets both states, so reused rows never
 * keep the previous item's values.
 */
package com.garletix.lianfirecontrol.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.ArticleListBean;

public class CloudClassroomAdapter extends BaseQuickAdapter<ArticleListBean.DataBean.ListBean, BaseViewHolder> {
    public CloudClassroomAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ArticleListBean.DataBean.ListBean item) {
        holder
                .setText(R.id.tv_names, item.getTitle())
                .setText(R.id.tv_types, item.getCategoryName())
                .setText(R.id.tv_num, item.getReadUserCount() + "人");
        // Read status 0 shows "未学习" and any other value shows "已学习".
        if (item.getRead() == 0) {
            holder.setText(R.id.tv_status, "未学习");
        } else {
            holder.setText(R.id.tv_status, "已学习");
        }
        RequestOptions requestOptions = new RequestOptions();
        // The options used round the bitmap's corners with a radius of 10 px.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // A null or empty URL cancels any pending Glide load and blanks the image, so a recycled
        // row neither shows the old cover nor gets one late.
        if (item.getCoverPictureUrl() != null && !item.getCoverPictureUrl().equals("")) {
            Glide.with(App.context).load(item.getCoverPictureUrl()).apply(requestOptions).into((ImageView) holder.getView(R.id.iv_img));
        } else {
            Glide.with(App.context).clear((ImageView) holder.getView(R.id.iv_img));
            ((ImageView) holder.getView(R.id.iv_img)).setImageDrawable(null);
        }
        // Type 0 hides the video icon; any other type shows it.
        if (item.getType() == 0) {
            holder.getView(R.id.iv_video).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_video).setVisibility(View.VISIBLE);
        }
        // Only a top value of exactly 1 shows the pinned marker.
        if (item.getTop() == 1) {
            holder.getView(R.id.iv_top).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_top).setVisibility(View.GONE);
        }
    }
}
