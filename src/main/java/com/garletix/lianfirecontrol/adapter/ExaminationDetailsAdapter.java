/*
 * Binds one exam attempt: name, update time, score, time used, share of correct answers, right and
 * wrong counts, and pass status. The error analysis button is registered as a child click target.
 */
package com.garletix.lianfirecontrol.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.PaperPageListBean;

import java.text.DecimalFormat;

public class ExaminationDetailsAdapter extends BaseQuickAdapter<PaperPageListBean.DataBean.ListBean, BaseViewHolder> {

    public ExaminationDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, PaperPageListBean.DataBean.ListBean item) {
        int total = item.getErrorCount() + item.getRightCount();
        int rightRatio = total == 0 ? 0 : item.getRightCount() / total;
        // A zero total gives 0 and avoids dividing by zero. For example, 7 right and 3 wrong give
        // 70.
        float rightPercent = total == 0 ? 0f : (item.getRightCount() * 100f / total);
        // The "0" pattern rounds to a whole number using DecimalFormat's default HALF_EVEN mode,
        // so 66.67 becomes "67".
        DecimalFormat df = new DecimalFormat("0");
        String percentStr = df.format(rightPercent);
        holder.setText(R.id.tv_exam_name, item.getSubName());
        holder.setText(R.id.tv_start_time, item.getUpdateTime());
        // tv_num1 is set twice in this chain; the later text, user time with "分钟", is what shows.
        holder.setText(R.id.tv_num1, "" + item.getTotalTime())
                .setText(R.id.tv_user_score, item.getUserScore() + "分")
                .setText(R.id.tv_num1, item.getUserTime() + "分钟")
                .setText(R.id.tv_num2, percentStr + "%")
                .setText(R.id.tv_num4, "" + item.getRightCount())
                .setText(R.id.tv_num5, "" + item.getErrorCount()).addOnClickListener(R.id.bt_error_analysis);
        // A score below the qualifying score fails; equal or higher passes.
        if (item.getUserScore() < item.getQualifyScore()) {
            holder.setText(R.id.tv_pass_status, "未通过");
        } else if (item.getUserScore() == item.getQualifyScore()) {
            holder.setText(R.id.tv_pass_status, "已通过");
        } else {
            holder.setText(R.id.tv_pass_status, "已通过");
        }
    }
}
