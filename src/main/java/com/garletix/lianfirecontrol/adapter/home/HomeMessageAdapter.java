/*
 * Binds message categories (MessageTypeModel) into rows from item_home_message, each with an icon,
 * the category name and either an unread-count badge or a no-message hint. onCreate inflates a
 * row, and its holder caches the four child views. onBind passes each model to setItemData. On
 * each bind exactly one of the count badge and the hint is made visible.
 */
package com.garletix.lianfirecontrol.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.message.MessageTypeModel;
import com.garletix.lianfirecontrol.utils.GildeUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;

public class HomeMessageAdapter extends BaseRecyclerAdapter<MessageTypeModel> {


    /**
     * Context used for inflating rows and loading icons.
     */
    private Context context;

    public HomeMessageAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_home_message, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, MessageTypeModel messageTypeModel) {
        if (holder instanceof MyViewHolder){
            setItemData((MyViewHolder) holder,messageTypeModel);
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_home_message_img;

        private TextView tv_home_message_title;

        // 无消息提示与未读消息的数量
        private TextView tv_home_no_message;
        private TextView tv_home_message_num;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this,itemView);

        }
    }

    private void initItemView(MyViewHolder holder,View itemView){
        holder.iv_home_message_img = itemView.findViewById(R.id.iv_home_message_img);

        holder.tv_home_message_title = itemView.findViewById(R.id.tv_home_message_title);

        holder.tv_home_no_message = itemView.findViewById(R.id.tv_home_no_message);
        holder.tv_home_message_num = itemView.findViewById(R.id.tv_home_message_num);

    }

    private void setItemData(MyViewHolder holder,MessageTypeModel messageTypeModel){
        //设置图标
        if (StringUtils.isEmpty(messageTypeModel.getUrl())){
            // An empty URL hides the icon; otherwise the icon is loaded from the URL string.
            holder.iv_home_message_img.setVisibility(View.GONE);
        }else{
            holder.iv_home_message_img.setVisibility(View.VISIBLE);
            GildeUtils.loadImage(context,holder.iv_home_message_img,messageTypeModel.getUrl());
        }

        //设置消息类型
        if (StringUtils.isEmpty(messageTypeModel.getMsgTypeName())){
            holder.tv_home_message_title.setVisibility(View.GONE);
        }else{
            holder.tv_home_message_title.setVisibility(View.VISIBLE);
            holder.tv_home_message_title.setText(messageTypeModel.getMsgTypeName());
        }


        // Only an empty count or the exact string "0" counts as no messages. A string such as "00"
        // does not match, so it goes to the badge branch and shows "00".
        if (StringUtils.isEmpty(messageTypeModel.getMsgNum())|| "0".equals(messageTypeModel.getMsgNum())){
            holder.tv_home_message_num.setVisibility(View.GONE);
            holder.tv_home_no_message.setVisibility(View.VISIBLE);
        }else{
            holder.tv_home_message_num.setVisibility(View.VISIBLE);
            try {
                // Counts above 99 collapse to "99+", so "150" shows 99+; otherwise the original
                // string is shown unchanged, so "42" shows 42 and "007" shows 007. If parsing
                // fails, as for "abc", the exception is swallowed and the visible badge keeps
                // whatever text it already had.
                int messageNum = Integer.parseInt(messageTypeModel.getMsgNum());
                if (messageNum >99){
                    holder.tv_home_message_num.setText("99+");
                }else{
                    holder.tv_home_message_num.setText(messageTypeModel.getMsgNum());
                }

            }catch (Exception e){}
            holder.tv_home_no_message.setVisibility(View.GONE);
        }
    }
}
