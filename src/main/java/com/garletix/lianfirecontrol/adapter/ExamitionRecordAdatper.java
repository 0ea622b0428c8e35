/*
 * Binds exam record rows with name, start time, best score and pass status. The rank and details
 * buttons are registered as child click targets, so the host tells them apart by view id.
 */
package com.garletix.lianfirecontrol.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.SubUserPageListBean;

public class ExamitionRecordAdatper extends BaseQuickAdapter<SubUserPageListBean.DataBean.ListBean, BaseViewHolder> {
    public ExamitionRecordAdatper(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, SubUserPageListBean.DataBean.ListBean item) {

        holder.setText(R.id.tv_exam_name, item.getName())
                .setText(R.id.tv_start_time, item.getStartTime())
                .setText(R.id.tv_exam_score, "" + item.getMaxScore())
                .addOnClickListener(R.id.bt_rank)
                .addOnClickListener(R.id.bt_details);
        // Passed 0 shows "未通过" and 1 shows "通过". Any other value shows "缺考".
        if (item.getPassed() == 0) {
            holder.setText(R.id.tv_pass_status, "未通过");
        } else if (item.getPassed() == 1) {
            holder.setText(R.id.tv_pass_status, "通过");
        } else {
            holder.setText(R.id.tv_pass_status, "缺考");
        }
    }
}
