/*
 * Shows each HomeJianCeModel as a tile with a logo and a system name in a RecyclerView. onCreate
 * inflates the tile, the MyViewHolder constructor looks up its views through initDataView, and
 * onBind passes holder and model to setData. setData picks the logo source and hides the image or
 * the name when there is nothing to show.
 */
package com.garletix.lianfirecontrol.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.home.HomeJianCeModel;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;

public class HomeVideoListAdapter extends BaseRecyclerAdapter<HomeJianCeModel> {
    private Context context;

    public HomeVideoListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_home_video_list, viewGroup, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int pos, HomeJianCeModel itemModel) {
        // Any holder that is not a MyViewHolder is left unbound.
        if (holder instanceof MyViewHolder) {
            setData((MyViewHolder) holder, itemModel, pos);
        }
    }

    private void initDataView(MyViewHolder holder, View view) {
        holder.rl_home_list_item = view.findViewById(R.id.rl_home_list_item);
        holder.iv_item_img = view.findViewById(R.id.iv_item_img);
        holder.tv_item_name = view.findViewById(R.id.tv_item_name);
    }

    private void setData(MyViewHolder holder, HomeJianCeModel itemModel, int pos) {
        // Reset to visible first, since a reused holder may have hidden the image for an earlier
        // item.
        holder.iv_item_img.setVisibility(View.VISIBLE);
        // A logo URI starting with "http" (so "https" too) is loaded from the network; otherwise a
        // non-zero resource id is loaded; with an empty URI and an id of 0 the image is hidden.
        if (!StringUtils.isEmpty(itemModel.getLogoUri()) && itemModel.getLogoUri().startsWith("http")) {
            GildeUtils.loadImage(context, holder.iv_item_img, itemModel.getLogoUri());
            holder.iv_item_img.setVisibility(View.VISIBLE);
        } else {
            if (itemModel.getLogoImgRes() != 0) {
                GildeUtils.loadImage(context, holder.iv_item_img, itemModel.getLogoImgRes());
                holder.iv_item_img.setVisibility(View.VISIBLE);
            } else {
                holder.iv_item_img.setVisibility(View.GONE);
            }
        }

        // The name is hidden when empty; its text is only set when it is shown.
        if (StringUtils.isEmpty(itemModel.getSysName())) {
            holder.tv_item_name.setVisibility(View.GONE);
        } else {
            holder.tv_item_name.setVisibility(View.VISIBLE);
            holder.tv_item_name.setText(itemModel.getSysName());
        }
    }

    /**
     * Caches the tile's views, looked up once in the constructor and reused on every bind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_home_list_item;
        private ImageView iv_item_img;
        private TextView tv_item_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            initDataView(this, itemView);
        }
    }
}
