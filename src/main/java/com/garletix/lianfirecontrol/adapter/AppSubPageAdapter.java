/*
 * Binds each exam entry into a row with its name and a one-line summary of the exam's numbers.
 * Status 0 shows a "starts at" label and any other status shows a "go to exam" button. Whichever
 * one is visible is registered as a child click target, so the host tells them apart by view id.
 */
package com.garletix.lianfirecontrol.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.AppSubPageBean;

public class AppSubPageAdapter extends BaseQuickAdapter<AppSubPageBean.DataBean.ListBean, BaseViewHolder> {
    public AppSubPageAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder holder, AppSubPageBean.DataBean.ListBean item) {
        // The summary joins the numbers with fixed text, e.g. 50 questions, pass 60, full 100 and
        // 90 minutes give "50题|60分及格|满分100分|时长90分钟".
        holder.setText(R.id.exam_name, item.getName()).setText(R.id.tv_exam_info, item.getTotalCount() + "题" + "|" + item.getPassScore() + "分及格|满分" + item.getTotalScore() + "分|时长" + item.getTotalTime() + "分钟");
        // Both views are toggled in each branch because holders are reused, so a row must not keep
        // the previous item's visibility.
        if (item.getStatus() == 0) {
            holder.getView(R.id.tv_wait_exam).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_go_exam).setVisibility(View.GONE);
            holder.setText(R.id.tv_wait_exam, item.getStartTimeStr() + "开始考试").addOnClickListener(R.id.tv_wait_exam);
        } else {
            holder.getView(R.id.tv_wait_exam).setVisibility(View.GONE);
            holder.getView(R.id.tv_go_exam).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_go_exam, "去考试").addOnClickListener(R.id.tv_go_exam);
        }
    }
}
