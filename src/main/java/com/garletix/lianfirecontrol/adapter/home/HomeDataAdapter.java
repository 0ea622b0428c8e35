/*
 * Binds home-screen entries (HomeJianCeModel) into tiles inflated from item_home_data, each
 * showing a logo and a system name. onCreate inflates a tile, and its holder caches the three
 * child views. onBind passes each entry to setData, which sets side margins by position parity,
 * picks a logo source and hides the name when it is empty.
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
import com.garletix.lianfirecontrol.utils.Utils;

public class HomeDataAdapter extends BaseRecyclerAdapter<HomeJianCeModel> {

    /**
     * Context used for inflation, dp-to-pixel conversion and image loading.
     */
    private Context context;

    public HomeDataAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_home_data, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, HomeJianCeModel jianCeModel) {
        if (holder instanceof MyViewHolder){
            setData((MyViewHolder) holder,jianCeModel,position);
        }


    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        //页面条目视图
        private RelativeLayout rl_home_list_item;

        //图片
        private ImageView iv_item_img;
        //标题
        private TextView tv_item_name;


        public MyViewHolder(View itemView) {
            super(itemView);
            initDataView(this,itemView);
        }
    }

    private void initDataView(MyViewHolder holder,View itemView){
        holder.rl_home_list_item = itemView.findViewById(R.id.rl_home_list_item);

        holder.iv_item_img = itemView.findViewById(R.id.iv_item_img);
        holder.tv_item_name = itemView.findViewById(R.id.tv_item_name);

    }

    private void setData(MyViewHolder holder,HomeJianCeModel jianCeModel,int position){

        // The cast relies on rl_home_list_item being the tile's root, since only direct children
        // of the RecyclerView carry RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rl_home_list_item.getLayoutParams();
        // Even positions get 20dp on the left and 7.5dp on the right, and odd positions get the
        // mirror image. For example, position 3 gets left 7.5, top 7.5, right 20 and bottom 7.5.
        if (position %2 ==0){
            layoutParams.setMargins(Utils.dip2px(context,20),Utils.dip2px(context,7.5f),Utils.dip2px(context,7.5f),Utils.dip2px(context,7.5f));
        }else{
            layoutParams.setMargins(Utils.dip2px(context,7.5f),Utils.dip2px(context,7.5f),Utils.dip2px(context,20),Utils.dip2px(context,7.5f));
        }

        // 图片
        holder.iv_item_img.setVisibility(View.VISIBLE);
        // A remote URI wins over a bundled resource. A non-empty URI starting with "http", which
        // also matches "https", is loaded from the network; otherwise a non-zero drawable resource
        // id is loaded, and with neither the image is hidden.
        if (!StringUtils.isEmpty(jianCeModel.getLogoUri())&&jianCeModel.getLogoUri().startsWith("http")){
            GildeUtils.loadImage(context,holder.iv_item_img,jianCeModel.getLogoUri());
            holder.iv_item_img.setVisibility(View.VISIBLE);
        }else if (jianCeModel.getLogoImgRes()!=0){
            GildeUtils.loadImage(context,holder.iv_item_img,jianCeModel.getLogoImgRes());
            holder.iv_item_img.setVisibility(View.VISIBLE);
        }else{
            holder.iv_item_img.setVisibility(View.GONE);
        }


        // 标题
        if (StringUtils.isEmpty(jianCeModel.getSysName())){
            // The name is hidden rather than left blank, so a recycled tile shows no earlier
            // entry's title.
            holder.tv_item_name.setVisibility(View.GONE);
        }else{
            holder.tv_item_name.setVisibility(View.VISIBLE);
            holder.tv_item_name.setText(jianCeModel.getSysName());
        }

    }
}
