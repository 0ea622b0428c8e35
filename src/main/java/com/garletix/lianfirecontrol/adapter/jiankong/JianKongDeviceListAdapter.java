/*
 * Binds device entries onto the item_info_list row layout for a RecyclerView, using the same
 * inflate, holder and bind pattern as the building list. onCreate inflates and wraps a row,
 * MyViewHolder caches its child views through initItemView, and onBind hands each matching row to
 * setItemData. setItemData sets the margins, the go-to arrow, the title and the address line.
 * Empty fields hide their views rather than showing blank text. Two boolean flags are held as
 * adapter state, and needSetTopMargin is read during every bind.
 */
package com.garletix.lianfirecontrol.adapter.jiankong;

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
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class JianKongDeviceListAdapter extends BaseRecyclerAdapter<JianKongDeviceModel> {
    private Context context;
    /**
     * When true, only the row at position 0 gets a 15 top margin; set it before binding or rebind
     * after changing it.
     */
    private boolean needSetTopMargin = false;
    private boolean isDevice = true;

    public JianKongDeviceListAdapter(Context context) {
        this.context = context;
    }

    public boolean isDevice() {
        return isDevice;
    }

    public void setDevice(boolean device) {
        isDevice = device;
    }

    public boolean isNeedSetTopMargin() {
        return needSetTopMargin;
    }

    public void setNeedSetTopMargin(boolean needSetTopMargin) {
        this.needSetTopMargin = needSetTopMargin;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row gets proper layout params.
        View view= LayoutInflater.from(context).inflate(R.layout.item_info_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, JianKongDeviceModel itemData) {
        // Other holder types are skipped, which keeps the cast in setItemData safe from
        // ClassCastException.
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, itemData, position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_flag;
        private ImageView iv_show_goto;
        private LinearLayout ll_location;
        private ImageView iv_location;
        private TextView tv_location;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this,itemView);
        }
    }

    /**
     * Caches only the views this holder declares; each id must exist in item_info_list, or the
     * matching field stays null and binding throws.
     */
    private void initItemView(MyViewHolder myViewHolder, View itemView) {
        myViewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        myViewHolder.tv_title = itemView.findViewById(R.id.tv_title);
        myViewHolder.tv_status = itemView.findViewById(R.id.tv_status);
        myViewHolder.tv_flag = itemView.findViewById(R.id.tv_flag);
        myViewHolder.iv_show_goto = itemView.findViewById(R.id.iv_show_goto);
        myViewHolder.ll_location = itemView.findViewById(R.id.ll_location);
        myViewHolder.iv_location = itemView.findViewById(R.id.iv_location);
        myViewHolder.tv_location = itemView.findViewById(R.id.tv_location);
    }

    private void setItemData(final MyViewHolder itemHolder, JianKongDeviceModel itemData, final int position) {
        // The arrow is shown for every device, regardless of the item's data.
        itemHolder.iv_show_goto.setVisibility(View.VISIBLE);
        // The cast requires ll_item_content to be the row's root view, because only the root
        // carries RecyclerView.LayoutParams.
        RecyclerView.LayoutParams itemParams= (RecyclerView.LayoutParams) itemHolder.ll_item_content.getLayoutParams();
        // All four margins are set in both branches so a recycled row that once sat at position 0
        // loses its top margin when reused elsewhere; the bottom margin is always 15.
        if(position==0&&needSetTopMargin){
            itemParams.setMargins(Utils.dip2px(context,0), Utils.dip2px(context,15),
                    Utils.dip2px(context,0), Utils.dip2px(context,15));
        }else{
            itemParams.setMargins(Utils.dip2px(context,0), Utils.dip2px(context,0),
                    Utils.dip2px(context,0), Utils.dip2px(context,15));
        }
        // Visibility is set in both branches because a recycled row may still show a previous
        // item's state; an empty name hides the title completely.
        if(StringUtils.isEmpty(itemData.getName())){
            itemHolder.tv_title.setVisibility(View.GONE);
        }else {
            itemHolder.tv_title.setVisibility(View.VISIBLE);
            itemHolder.tv_title.setText(itemData.getName());
        }
        // With no address, the whole location row, icon included, is hidden.
        if(StringUtils.isEmpty(itemData.getAddress())){
            itemHolder.ll_location.setVisibility(View.GONE);
        }else {
            itemHolder.iv_location.setVisibility(View.VISIBLE);
            itemHolder.ll_location.setVisibility(View.VISIBLE);
            // Only the address is appended, so the location text equals the address; for example,
            // an address of Room 2 shows Room 2.
            StringBuilder stringBuilder=new StringBuilder();
            if(!StringUtils.isEmpty(itemData.getAddress())){
                stringBuilder.append(itemData.getAddress());
            }
            itemHolder.tv_location.setText(stringBuilder.toString());
        }
    }
}
