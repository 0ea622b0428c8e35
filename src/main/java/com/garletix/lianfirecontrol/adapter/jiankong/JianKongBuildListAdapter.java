/*
 * Binds building entries for a RecyclerView onto the shared item_info_list row layout. onCreate
 * inflates a row and wraps it in MyViewHolder, whose constructor looks up the row's child views
 * once through initItemView. onBind passes each matching holder, its position and its model to
 * setItemData, which sets the row's margins, title and device count. needSetTopMargin is read on
 * every bind, so it should be set before the list is bound, or the list should be rebound after it
 * changes.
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
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongBuildingModel;
import com.garletix.lianfirecontrol.utils.Utils;

public class JianKongBuildListAdapter extends BaseRecyclerAdapter<JianKongBuildingModel> {
    private Context context;
    /**
     * When true, only the row at position 0 gets an extra top margin, separating the first row
     * from whatever sits above the list.
     */
    private boolean needSetTopMargin = false;

    public JianKongBuildListAdapter(Context context) {
        this.context = context;
    }

    public boolean isNeedSetTopMargin() {
        return needSetTopMargin;
    }

    public void setNeedSetTopMargin(boolean needSetTopMargin) {
        this.needSetTopMargin = needSetTopMargin;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches it itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_info_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, JianKongBuildingModel itemData) {
        // Holders of any other type are left untouched, so setItemData can cast without further
        // checks.
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, itemData, position);
        }
    }

    /**
     * Caches the row's child views so binding does not search the view tree again; the fields are
     * filled once by initItemView when the holder is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private ImageView iv_title;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_flag;
        private ImageView iv_show_goto;
        private LinearLayout ll_location;
        private ImageView iv_location;
        private TextView tv_location;
        private LinearLayout ll_time;
        private ImageView iv_time;
        private TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this,itemView);
        }
    }

    /**
     * Each id must exist in item_info_list; a missing id leaves its field null, and the first bind
     * that uses that field throws.
     */
    private void initItemView(MyViewHolder myViewHolder, View itemView) {
        myViewHolder.ll_item_content = itemView.findViewById(R.id.ll_item_content);
        myViewHolder.iv_title = itemView.findViewById(R.id.iv_title);
        myViewHolder.tv_title = itemView.findViewById(R.id.tv_title);
        myViewHolder.tv_flag = itemView.findViewById(R.id.tv_flag);
        myViewHolder.tv_status = itemView.findViewById(R.id.tv_status);
        myViewHolder.iv_show_goto = itemView.findViewById(R.id.iv_show_goto);
        myViewHolder.ll_location = itemView.findViewById(R.id.ll_location);
        myViewHolder.iv_location = itemView.findViewById(R.id.iv_location);
        myViewHolder.tv_location = itemView.findViewById(R.id.tv_location);
        myViewHolder.ll_time = itemView.findViewById(R.id.ll_time);
        myViewHolder.iv_time = itemView.findViewById(R.id.iv_time);
        myViewHolder.tv_time = itemView.findViewById(R.id.tv_time);
    }

    private void setItemData(final MyViewHolder itemHolder, JianKongBuildingModel itemData, final int position) {
        // This cast only holds when ll_item_content is the row's root view, since only the root
        // carries RecyclerView.LayoutParams; otherwise it throws ClassCastException.
        RecyclerView.LayoutParams itemParams= (RecyclerView.LayoutParams) itemHolder.ll_item_content.getLayoutParams();
        // Both branches set all four margins because rows are recycled: a view first bound at
        // position 0 with the 15 top margin must be reset to 0 when reused lower down. The bottom
        // margin is 15 in both cases.
        if(position==0&&needSetTopMargin){
            itemParams.setMargins(Utils.dip2px(context,0), Utils.dip2px(context,15),
                    Utils.dip2px(context,0), Utils.dip2px(context,15));
        }else{
            itemParams.setMargins(Utils.dip2px(context,0), Utils.dip2px(context,0),
                    Utils.dip2px(context,0), Utils.dip2px(context,15));
        }
        itemHolder.tv_title.setText(itemData.getName());
        // The location row is reused to show the device count and is forced visible on every bind.
        itemHolder.ll_location.setVisibility(View.VISIBLE);
        // The count follows the fixed label with no separator; for example, a count of 12 is shown
        // as the label immediately followed by 12.
        itemHolder.tv_location.setText("全部设备"+itemData.getDeviceNum());
    }
}
