/*
 * Same pages as QuestionPagerAdapter with two hooks replaced. Option listeners are still attached
 * but do nothing, and setAnalysis fills the analysis block that the parent leaves alone. Option
 * highlighting still follows the bean's answer list.
 */
package com.garletix.lianfirecontrol.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.homework.module.HomeworkQuestionBean;

import java.util.List;

/**
 * 错题解析页：题目和选项只读，下面给出正确答案、我的答案和解析。
 */
public class QuestionPagerAdapter2 extends QuestionPagerAdapter {

    public QuestionPagerAdapter2(Context context, List<HomeworkQuestionBean> data) {
        super(context, data);
    }

    /**
     * Empty, so a tap neither changes the bean nor posts an event.
     */
    @Override
    protected void onOptionClick(LinearLayout ll_options, HomeworkQuestionBean bean, int position, int index) {
    }

    @Override
    protected void setAnalysis(View view, HomeworkQuestionBean bean) {
        view.findViewById(R.id.ll_analysis).setVisibility(View.VISIBLE);
        TextView tv_right_answer = view.findViewById(R.id.tv_right_answer);
        TextView tv_my_answer = view.findViewById(R.id.tv_my_answer);
        TextView tv_analysis = view.findViewById(R.id.tv_analysis);
        // answerId 和 checked 里是选项的字母（abc）
        tv_right_answer.setText("正确答案：" + (bean.getAnswerId() == null ? "" : TextUtils.join(",", bean.getAnswerId())));
        // A null list shows just the label.
        tv_my_answer.setText("我的答案：" + (bean.getChecked() == null ? "" : TextUtils.join(",", bean.getChecked())));
        // Each part is added only when it is non-empty. Example: with only analysis set to "X",
        // the text is "解析：", then a newline, then "X".
        StringBuilder analysis = new StringBuilder("解析：");
        if (!TextUtils.isEmpty(bean.getTitleAnalysis())) {
            analysis.append(bean.getTitleAnalysis());
        }
        if (!TextUtils.isEmpty(bean.getAnalysis())) {
            analysis.append("\n").append(bean.getAnalysis());
        }
        tv_analysis.setText(analysis.toString());
    }
}
