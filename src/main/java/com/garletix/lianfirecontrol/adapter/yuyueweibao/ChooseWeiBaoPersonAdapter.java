/*
 * Shows a list of WeiBaoPersonModel rows as single-choice items, each with a selection icon, the
 * person's real name and phone. The choice is one adapter-wide userId rather than a flag on each
 * row. Each bind compares that id with the row's user id, so the icon reflects whatever setUserId
 * last stored when the row is next bound.
 */
package com.garletix.lianfirecontrol.adapter.yuyueweibao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.WeiBaoPersonModel;

public class ChooseWeiBaoPersonAdapter extends BaseRecyclerAdapter<WeiBaoPersonModel> {

    private Context context;
    /**
     * Must stay non-null, because setMyData calls equals on it for every bound row. setUserId does
     * not check its argument.
     */
    private String userId = "";

    public ChooseWeiBaoPersonAdapter(Context context) {
        this.context = context;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only stores the id. Rows already on screen keep their old icon until they are bound again.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yuyueweibao_person, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, WeiBaoPersonModel t) {
        setMyData((MyViewHolder) holder, t);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_select_flag;
        private TextView tv_person_name;
        private TextView tv_person_phone;

        public MyViewHolder(View itemView) {
            super(itemView);
            initMyView(this, itemView);
        }
    }


    private void initMyView(MyViewHolder holder, View view) {
        holder.iv_select_flag = view.findViewById(R.id.iv_select_flag);
        holder.tv_person_name = view.findViewById(R.id.tv_person_name);
        holder.tv_person_phone = view.findViewById(R.id.tv_person_phone);
    }

    private void setMyData(MyViewHolder holder, WeiBaoPersonModel weiBaoPersonModel) {
        // Comparing from the adapter's side means a model with a null user id is simply shown as
        // unselected. For example, with userId "7", only rows whose getUserId() is "7" get the
        // selected icon.
        if (userId.equals(weiBaoPersonModel.getUserId())) {
            holder.iv_select_flag.setImageResource(R.mipmap.icon_single_select);
        } else {
            holder.iv_select_flag.setImageResource(R.mipmap.icon_single_unselect);
        }
        holder.tv_person_name.setText(weiBaoPersonModel.getRealName());
        holder.tv_person_phone.setText(weiBaoPersonModel.getPhone());
    }
}
