/*
 * Binds message rows into a RecyclerView and runs a delete-selection mode held in isChooseDelete.
 * onCreate inflates a row into a MyViewHolder, which finds its child views through initItemView.
 * onBind passes each model to setItemData, which shows a choose icon only while the mode is on and
 * only for models whose read flag is "0". A long press on a row turns the mode on, tells the owner
 * through MessageListCallBack and rebinds every row; setChooseDelete lets the owner switch the
 * mode either way. Selection lives on the models themselves, so a rebind can clear it.
 */
package com.garletix.lianfirecontrol.adapter.message;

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
import com.garletix.lianfirecontrol.bean.recode.message.MessageListModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageListModel> {

    /**
     * When true, rows whose read flag is "0" show a choose icon; it is set by a long press or by
     * setChooseDelete.
     */
    private boolean isChooseDelete = false;
    private Context context;
    /**
     * Called from the long-press handler just before delete mode is switched on.
     */
    private MessageListCallBack messageListCallBack;
    /**
     * Read on each bind; its setter does not call notifyDataSetChanged, so a change reaches only
     * rows bound after it.
     */
    private boolean needSetTopMargin;

    public MessageListAdapter(Context context, MessageListCallBack messageListCallBack) {
        this.context = context;
        this.messageListCallBack = messageListCallBack;
    }

    public interface MessageListCallBack{
        void deleteMessage();
    }

    public boolean isChooseDelete() {
        return isChooseDelete;
    }

    /**
     * Rebinds every row so each choose icon appears or disappears; when the mode is off,
     * setItemData also clears each bound model's selection.
     */
    public void setChooseDelete(boolean chooseDelete) {
        isChooseDelete = chooseDelete;
        notifyDataSetChanged();
    }

    public boolean isNeedSetTopMargin() {
        return needSetTopMargin;
    }

    public void setNeedSetTopMargin(boolean needSetTopMargin) {
        this.needSetTopMargin = needSetTopMargin;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, MessageListModel data) {
        if (holder instanceof MyViewHolder){
            setItemData((MyViewHolder)holder, data, position);
        }
    }

    /**
     * view和控件的绑定
     * @param holder
     * @param view
     */
    private void initItemView(MyViewHolder holder, View view) {
        holder.ll_item_content = (LinearLayout)view.findViewById(R.id.ll_item_content);
        holder.iv_item_choose = (ImageView)view.findViewById(R.id.iv_item_choose);
        holder.iv_item_img = (ImageView)view.findViewById(R.id.iv_item_img);
        holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
        holder.tv_vice_title = (TextView)view.findViewById(R.id.tv_vice_title);
        holder.iv_time = (ImageView)view.findViewById(R.id.iv_time);
        holder.tv_time = (TextView)view.findViewById(R.id.tv_time);
    }

    /**
     * 设置控件的数据
     * @param holder
     * @param data
     * @param position
     */
    private void setItemData(MyViewHolder holder, MessageListModel data, int position) {
        // While the icon shows, it mirrors the model's isSelected state. In every other case the
        // model is deselected here, so leaving delete mode and rebinding drops all earlier
        // selections, and a model whose flag is not "0" never stays selected.
        if (isChooseDelete && "0".equals(data.getReadFlag())){
            holder.iv_item_choose.setVisibility(View.VISIBLE);
            if (data.isSelected()){
                holder.iv_item_choose.setImageResource(R.mipmap.icon_single_select);
            }else {
                holder.iv_item_choose.setImageResource(R.mipmap.icon_single_unselect);
            }
        }else {
            holder.iv_item_choose.setVisibility(View.GONE);
            data.setSelected(false);
        }
        // Margins are set on every bind because holders are recycled, and a row that once sat at
        // position 0 would otherwise keep its extra top margin. With needSetTopMargin, position 0
        // gets 15dp top and bottom; every other row gets 0dp top and 15dp bottom.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        if (position == 0 && needSetTopMargin){
            layoutParams.setMargins(Utils.dip2px(context, 0), Utils.dip2px(context, 15), Utils.dip2px(context, 0), Utils.dip2px(context, 15));
        }else {
            layoutParams.setMargins(Utils.dip2px(context, 0), Utils.dip2px(context, 0), Utils.dip2px(context, 0), Utils.dip2px(context, 15));
        }
        // This is the inverse of the choose icon's flag test: a null or any non-"0" flag shows
        // this image.
        if ("0".equals(data.getReadFlag())){
            holder.iv_item_img.setVisibility(View.GONE);
        }else {
            holder.iv_item_img.setVisibility(View.VISIBLE);
        }
        // Each text view is hidden when its string is empty, so a recycled row never shows text
        // left over from another model.
        if (StringUtils.isEmpty(data.getTitle())){
            holder.tv_title.setVisibility(View.GONE);
        }else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(data.getTitle());
        }
        if (StringUtils.isEmpty(data.getContent())){
            holder.tv_vice_title.setVisibility(View.GONE);
        }else {
            holder.tv_vice_title.setVisibility(View.VISIBLE);
            holder.tv_vice_title.setText(data.getContent());
        }
        if (StringUtils.isEmpty(data.getCreateTime())){
            holder.tv_time.setVisibility(View.GONE);
        }else {
            holder.tv_time.setVisibility(View.VISIBLE);
            // Turns a "dateTtime" timestamp into "date time" by replacing every "T". iv_time is
            // never changed here and keeps its layout visibility.
            holder.tv_time.setText(data.getCreateTime().replace("T", " "));
        }
        // A new listener replaces the old one on each bind. Only a long press made while the mode
        // is off has an effect; returning true consumes the event in both cases, so no click
        // follows it.
        holder.ll_item_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!isChooseDelete){
                    messageListCallBack.deleteMessage();
                    isChooseDelete = true;
                    notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * 自定义的itemHolder
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_content;
        private ImageView iv_item_choose;
        private ImageView iv_item_img;
        private TextView tv_title;
        private TextView tv_vice_title;
        private ImageView iv_time;
        private TextView tv_time;

        /**
         * The holder is an inner class so it can call the adapter's initItemView; views are looked
         * up once per holder, not on each bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }

    }

}
