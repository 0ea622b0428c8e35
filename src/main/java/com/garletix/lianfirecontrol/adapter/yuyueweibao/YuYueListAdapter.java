/*
 * Renders YuYueModel rows as cards showing an equipment name, a colour-coded status badge, a
 * location, the reporter and phone, a company and a creation time. Each part is hidden when its
 * value is empty. The status code picks the badge text and colour, and together with the user's
 * role aliases it decides whether a shared action button appears. That button dispatches a pending
 * item or evaluates a finished one. Both actions pass the model in a Bundle to
 * BaseActivity.setClickAction, so the context given to the constructor must be a BaseActivity.
 */
package com.garletix.lianfirecontrol.adapter.yuyueweibao;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao.YuYueModel;
import com.garletix.lianfirecontrol.bean.recode.user.RoleConstant;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class YuYueListAdapter extends BaseRecyclerAdapter<YuYueModel> {

    private Context context;
    /**
     * Read only when binding position 0, to add 15dp of space above the first card.
     */
    private boolean needSetTopMargin = false;

    public YuYueListAdapter(Context context) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_yuyueweibao_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, YuYueModel t) {
        // The guard skips binding for any holder not created by onCreate here.
        if (holder instanceof MyViewHolder) {
            setItemData((MyViewHolder) holder, t, position);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_content;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_location;
        private LinearLayout ll_person;
        private LinearLayout ll_company;
        private TextView tv_company;
        private TextView tv_person;
        private TextView tv_person_phone;

        private LinearLayout ll_time;
        private TextView tv_time;

        private LinearLayout ll_post_order;
        private TextView tv_post_order;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }

    private void initItemView(MyViewHolder holder, View view) {
        holder.ll_item_content = view.findViewById(R.id.ll_item_content);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.tv_status = view.findViewById(R.id.tv_status);
        holder.tv_location = view.findViewById(R.id.tv_location);

        holder.ll_person = view.findViewById(R.id.ll_person);

        holder.ll_company = view.findViewById(R.id.ll_company);
        holder.tv_company = view.findViewById(R.id.tv_company);

        holder.tv_person = view.findViewById(R.id.tv_person);
        holder.tv_person_phone = view.findViewById(R.id.tv_person_phone);

        holder.ll_time = view.findViewById(R.id.ll_time);
        holder.tv_time = view.findViewById(R.id.tv_time);

        holder.ll_post_order = view.findViewById(R.id.ll_post_order);
        holder.tv_post_order = view.findViewById(R.id.tv_post_order);
    }

    private void setItemData(MyViewHolder holder, YuYueModel data, int position) {
        // 设置内容
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.ll_item_content.getLayoutParams();
        // Every card gets a 15dp bottom margin, which spaces the cards apart. Only the first card,
        // and only when needSetTopMargin is set, also gets 15dp on top.
        if (position == 0 && needSetTopMargin) {
            layoutParams.setMargins(Utils.dip2px(context, 0), Utils.dip2px(context, 15), Utils.dip2px(context, 0), Utils.dip2px(context, 15));
        } else {
            layoutParams.setMargins(Utils.dip2px(context, 0), Utils.dip2px(context, 0), Utils.dip2px(context, 0), Utils.dip2px(context, 15));
        }
        // 设置标题
        if (StringUtils.isEmpty(data.getEquName())) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(data.getEquName());
        }
        // The action button is hidden on every bind before the status checks. A recycled card then
        // shows it only when the current item's status and the user's roles call for it.
        holder.ll_post_order.setVisibility(View.GONE);
        // 设置状态
        if (StringUtils.isEmpty(data.getStatus())) {
            holder.tv_status.setVisibility(View.GONE);
        } else {
            holder.tv_status.setVisibility(View.VISIBLE);
            // One badge background per bind. Its 10dp corner radius is applied after whichever
            // status branch runs.
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Status "1", "2" and "3" have their own labels. Any other non-empty value falls to
            // the last branch and is shown as finished.
            if ("1".equals(data.getStatus())) {
                holder.tv_status.setText("待处理");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.change_status_color));
                // Only users whose role alias contains the repair-manager role see the dispatch
                // button on pending items.
                if (UserInfoModel.getUserInfo(context).getRoleAlias().contains(RoleConstant.ROLE_REPAIR_MANAGER)) {
                    holder.ll_post_order.setVisibility(View.VISIBLE);
                    holder.tv_post_order.setText("派单");
                    // A new listener on each bind captures the current data, so a recycled button
                    // always acts on the item it now shows.
                    holder.ll_post_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The "weiBaoPerson" showType and the "yuyueModel" entry travel in the
                            // Bundle with the "infoList" fragment request.
                            bundle.putString("showType", "weiBaoPerson");
                            bundle.putSerializable("yuyueModel", data);
                            ((BaseActivity) context).setClickAction("showFrag", "infoList", "维保指派", null, bundle);
                        }
                    });
                }
            } else if ("2".equals(data.getStatus())) {
                holder.tv_status.setText("维保中");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.weibaozhong_color));
            } else if ("3".equals(data.getStatus())) {
                holder.tv_status.setText("确认中");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.look_status_color));
            } else {
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.main_color));
                //没评论过
                UserInfoModel userInfoModel = UserInfoModel.getUserInfo(context);
                // The evaluate button is considered only for users who hold neither repair role.
                if (!userInfoModel.getRoleAlias().contains(RoleConstant.ROLE_REPAIR_MANAGER)
                        && !userInfoModel.getRoleAlias().contains(RoleConstant.ROLE_REPAIR)) {
                    // 评价
                    if ("0".equals(data.getAppraise())) {
                        // 除去维保和中心的人员可以评论
                        if (UserInfoModel.getUserInfo(App.context).getRoleAlias().contains(RoleConstant.ROLE_ORG_MANAGER)) {
                            holder.ll_post_order.setVisibility(View.GONE);
                        } else {
                            holder.ll_post_order.setVisibility(View.VISIBLE);
                        }
                        holder.tv_post_order.setText("评价");
                        holder.ll_post_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("yuyueModel", data);
                                ((BaseActivity) context).setClickAction("showFrag", "evaluate", "评价", null, bundle);
                            }
                        });
                    }
                }
            }
            // Applies whichever branch ran, and only when a status exists, since an empty status
            // hides the badge entirely.
            gradientDrawable.setCornerRadius(Utils.dip2px(context, 10));
            holder.tv_status.setBackground(gradientDrawable);
        }
        // 设置位置
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(data.getBuildingName())) {
            stringBuilder.append(data.getBuildingName());
        }
        if (!StringUtils.isEmpty(data.getFloorName())) {
            stringBuilder.append(data.getFloorName());
        }
        if (!StringUtils.isEmpty(data.getAddress())) {
            stringBuilder.append(data.getAddress());
        }
        // The location line is hidden only when all three parts are empty.
        if (StringUtils.isEmpty(stringBuilder.toString())) {
            holder.tv_location.setVisibility(View.GONE);
        } else {
            holder.tv_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(stringBuilder.toString());
        }
        // 设置提交人员
        if (StringUtils.isEmpty(data.getReporter())) {
            holder.ll_person.setVisibility(View.GONE);
        } else {
            holder.ll_person.setVisibility(View.VISIBLE);
            holder.tv_person.setText(data.getReporter());
            // The phone is checked only when a reporter is present. A missing phone hides just the
            // phone text, not the reporter.
            if (StringUtils.isEmpty(data.getReporterPhone())) {
                holder.tv_person_phone.setVisibility(View.GONE);
            } else {
                holder.tv_person_phone.setVisibility(View.VISIBLE);
                holder.tv_person_phone.setText(data.getReporterPhone());
            }
        }
        // 设置公司
        if (StringUtils.isEmpty(data.getCompanyName())) {
            holder.ll_company.setVisibility(View.GONE);
        } else {
            holder.ll_company.setVisibility(View.VISIBLE);
            holder.tv_company.setText(data.getCompanyName());
        }
        // 设置时间
        if (StringUtils.isEmpty(data.getCreateTime())) {
            holder.ll_time.setVisibility(View.GONE);
        } else {
            holder.ll_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(data.getCreateTime());
        }
    }
}
