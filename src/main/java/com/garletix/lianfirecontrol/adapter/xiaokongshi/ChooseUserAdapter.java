/*
 * Renders rows of users, each showing the real name and phone, and highlights a row when its id
 * appears in the current selection list. The selection list is held by reference and read on every
 * bind, so a caller that replaces it should use setCurrentChooseList, which triggers a full
 * rebind. Each holder looks up its views once in its constructor through initMyView, and setMyData
 * then fills them for each position.
 */
package com.garletix.lianfirecontrol.adapter.xiaokongshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.utils.StringUtils;

import java.util.List;

public class ChooseUserAdapter extends BaseRecyclerAdapter<UserInfoModel> {
    private Context context;
    /**
     * Users counted as chosen. They are matched by id rather than by object identity, and the list
     * must be non-null because setMyData walks it on every bind.
     */
    private List<UserInfoModel> currentChooseList ;

    public List<UserInfoModel> getCurrentChooseList() {
        return currentChooseList;
    }

    /**
     * Swaps the selection reference and rebinds all rows so their highlight matches the new list.
     */
    public void setCurrentChooseList(List<UserInfoModel> currentChooseList) {
        this.currentChooseList = currentChooseList;
        notifyDataSetChanged();
    }

    public ChooseUserAdapter(Context context,List<UserInfoModel> currentChooseList) {
        this.context = context;
        this.currentChooseList = currentChooseList;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dialog_choose_user, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, UserInfoModel data) {
        if (holder instanceof MyViewHolder) {
            setMyData((MyViewHolder) holder, data,position);
        }
    }

    private void initMyView(MyViewHolder holder, View inflate) {
        holder.ll_item_content = (LinearLayout) inflate.findViewById(R.id.ll_item_content);
        holder.tv_user_name = (TextView) inflate.findViewById(R.id.tv_user_name);
        holder.tv_user_phone = (TextView) inflate.findViewById(R.id.tv_user_phone);
    }

    /**
     * Every branch sets text and background explicitly because holders are recycled; a skipped
     * branch would leave the previous user's values on screen.
     */
    private void setMyData(MyViewHolder holder, UserInfoModel data, int position) {
        holder.tv_user_name.setText(data.getRealName());
        if (!StringUtils.isEmpty(data.getPhone())) {
            holder.tv_user_phone.setText(data.getPhone());
        } else {
            holder.tv_user_phone.setText("");
        }
        // Linear scan of the selection that stops at the first id match. For example, with
        // selected ids 7 and 12 and a row id of 12, the match is found on the second element and
        // the row is highlighted. The row's id must be non-null because equals is called on it.
        boolean isChoose = false;
        for (int i = 0; i < currentChooseList.size(); i++) {
            if (data.getId().equals(currentChooseList.get(i).getId())) {
                isChoose = true;
                break;
            }
        }
        if (isChoose) {
            holder.ll_item_content.setBackground(context.getResources().getDrawable(R.drawable.shape_main_color_tran_bg_frame));
        } else {
            holder.ll_item_content.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_content;
        private TextView tv_user_name;
        private TextView tv_user_phone;

        public MyViewHolder(View itemView) {
            super(itemView);
            initMyView(this, itemView);
        }
    }
}
