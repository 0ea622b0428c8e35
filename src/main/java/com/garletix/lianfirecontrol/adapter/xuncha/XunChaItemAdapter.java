/*
 * Shows patrol items as vertical cards, each with a logo, a content title and an add icon taken
 * from the layout. Binding sets card spacing by position. It then shows either a bundled fire icon
 * or a remote image loaded through GildeUtils.
 */
package com.garletix.lianfirecontrol.adapter.xuncha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.xuncha.XunChaItemModel;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

/**
 * 巡查单项
 */
public class XunChaItemAdapter extends BaseRecyclerAdapter<XunChaItemModel> {
    private Context context;

    public XunChaItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xuncha_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, XunChaItemModel data) {
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, RealPosition);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private ImageView iv_item_img;
        private TextView tv_title;
        private ImageView iv_add;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder viewHolder, View itemView) {
        viewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        viewHolder.iv_item_img = itemView.findViewById(R.id.iv_item_img);
        viewHolder.tv_title = itemView.findViewById(R.id.tv_title);
        viewHolder.iv_add = itemView.findViewById(R.id.iv_add);
    }

    private void setItemData(MyViewHolder viewHolder, XunChaItemModel data, int position) {
        // The cast relies on ll_item_content being the item root. The params are edited in place
        // on recycled views, so both branches set all four margins.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.ll_item_content.getLayoutParams();
        // The first card gets 15 above and below, and later cards get only 15 below. Every gap
        // between cards is therefore 15, with 15 at each end of the list.
        if (position == 0) {
            layoutParams.setMargins(0, Utils.dip2px(context, 15f), 0, Utils.dip2px(context, 15));
        } else {
            layoutParams.setMargins(0, 0, 0, Utils.dip2px(context, 15));
        }

        // Made visible on each bind so a recycled row always shows an image.
        viewHolder.iv_item_img.setVisibility(View.VISIBLE);
        // A null or empty URI falls back to the bundled fire icon instead of loading.
        // setImageResource also replaces any image left by a recycled row.
        if (StringUtils.isEmpty(data.getLogoUri())) {
            viewHolder.iv_item_img.setImageResource(R.mipmap.icon_fire);
        } else {
            GildeUtils.loadImage(context, viewHolder.iv_item_img, data.getLogoUri());
        }
        viewHolder.tv_title.setText(data.getContent());

    }
}
