/*
 * Single-choice list of BannerModel items showing a title and an optional subtitle. The item whose
 * list index equals currentPosition is drawn highlighted. onCreate inflates the row and onBind
 * passes the header-adjusted index to setItemData. setCurrentPosition rebinds every row so the old
 * highlight is cleared.
 */
package com.garletix.lianfirecontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.utils.StringUtils;

public class ChooseListAdapter extends BaseRecyclerAdapter<BannerModel> {

    private Context context;
    /**
     * A list index, not an adapter position; the default of 0 highlights the first item.
     */
    private int currentPosition = 0;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // A full refresh is needed because both the previously selected row and the new one must
        // rebind.
        notifyDataSetChanged();
    }

    public ChooseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_choose_list, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(root);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, BannerModel data) {
        // The instanceof check keeps the cast from failing if a holder of another type reaches
        // onBind.
        if (viewHolder instanceof MyViewHolder) {
            setItemData((MyViewHolder) viewHolder, data, realPosition);
        }
    }

    private void setItemData(MyViewHolder holder, BannerModel item, int realPosition) {
        holder.tv_title.setText(item.getTitle());
        // Visibility is set in both branches because a recycled holder may carry the previous
        // item's state.
        if (StringUtils.isEmpty(item.getViceTitle())) {
            holder.tv_vice_title.setVisibility(View.GONE);
        } else {
            holder.tv_vice_title.setVisibility(View.VISIBLE);
            holder.tv_vice_title.setText(item.getViceTitle());
        }
        // realPosition is already header-adjusted, so the comparison holds whether or not a header
        // is set.
        if (realPosition == currentPosition) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.tv_vice_title.setTextColor(context.getResources().getColor(R.color.main_color_tran_half));
            holder.ll_item_content.setBackground(context.getResources().getDrawable(R.drawable.shape_main_color_tran_bg_frame));
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tv_vice_title.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            // Clearing the background removes any highlight left on a recycled view.
            holder.ll_item_content.setBackground(null);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_content;
        private TextView tv_title;
        private TextView tv_vice_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.ll_item_content = itemView.findViewById(R.id.ll_item_content);
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.tv_vice_title = itemView.findViewById(R.id.tv_vice_title);
        }
    }

}
