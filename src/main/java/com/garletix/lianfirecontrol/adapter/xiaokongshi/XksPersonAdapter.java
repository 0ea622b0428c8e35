/*
 * Shows a list of persons by name and phone, each with a delete button that passes the row's
 * UserInfoModel to a PersonCallBack, which decides what to remove. A detail flag hides the delete
 * button and shows the duty label when a holder is created. It also moves the thin row gap from
 * the top margin to the bottom margin at bind time. The flag is read in onCreate, so it must be
 * set before the list creates its holders.
 */
package com.garletix.lianfirecontrol.adapter.xiaokongshi;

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
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.utils.Utils;

//展示人员
public class XksPersonAdapter extends BaseRecyclerAdapter<UserInfoModel> {

    private Context context;

    public XksPersonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Read once per holder in initMyView and again on every bind in setMyData.
     */
    private boolean isDetail = false;//是否是详情界面
    /**
     * Called without a check when a delete button is tapped, so it must be set whenever delete
     * buttons can show.
     */
    private PersonCallBack callBack;

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public PersonCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(PersonCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_xks_person, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        initMyView(myViewHolder,inflate);
        return myViewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, UserInfoModel datas) {
        if (holder instanceof MyViewHolder){
            MyViewHolder viewHolder = (MyViewHolder)holder;
            setMyData(viewHolder,datas,position);
        }
    }

    private void initMyView(MyViewHolder myViewHolder, View inflate) {
        myViewHolder.ll_item_content = inflate.findViewById(R.id.ll_item_content);
        myViewHolder.tv_zhiban_person = inflate.findViewById(R.id.tv_zhiban_person);
        myViewHolder.tv_person_name = inflate.findViewById(R.id.tv_person_name);
        myViewHolder.tv_person_phone = inflate.findViewById(R.id.tv_person_phone);
        myViewHolder.iv_del_person = inflate.findViewById(R.id.iv_del_person);

        // Runs only when a holder is created. Holders made before the flag changes keep their old
        // state, and the false branch leaves the layout defaults as they are.
        if (isDetail){
            myViewHolder.iv_del_person.setVisibility(View.GONE);
            myViewHolder.tv_zhiban_person.setVisibility(View.VISIBLE);
        }
    }

    private void setMyData(MyViewHolder viewHolder, UserInfoModel userInfoModel, int position) {
        RecyclerView.LayoutParams itemContentParams = (RecyclerView.LayoutParams) viewHolder.ll_item_content.getLayoutParams();
        // Detail rows get a 0.5dp bottom margin and edit rows a 0.5dp top margin, leaving a
        // hairline gap between rows.
        if (isDetail){
            itemContentParams.setMargins(0,0,0,Utils.dip2px(context,0.5f));
        }else{
            itemContentParams.setMargins(0,Utils.dip2px(context,0.5f),0,0);
        }


        viewHolder.tv_person_name.setText(userInfoModel.getRealName());
        viewHolder.tv_person_phone.setText(userInfoModel.getPhone());

        // Replaced on every bind so the listener holds the model of the row currently shown.
        viewHolder.iv_del_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.deletePerson(userInfoModel);
            }
        });

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_content;
        private TextView tv_zhiban_person;//值班人员
        private TextView tv_person_name;//姓名
        private TextView tv_person_phone;//电话
        private ImageView iv_del_person;//删除按钮

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface PersonCallBack {
        void deletePerson(UserInfoModel userInfoModel);
    }
}
