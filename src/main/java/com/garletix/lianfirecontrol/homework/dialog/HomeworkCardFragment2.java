/*
 * Same card with its hooks pointed at an ErrorAnalysisActivity host: there is no submit button,
 * and a cell counts as answered when that question's answer list is non-empty.
 */
package com.garletix.lianfirecontrol.homework.dialog;

import com.garletix.lianfirecontrol.activity.ErrorAnalysisActivity;

/**
 * 错题解析的答题卡：只列错题题号，点题号跳到该题，没有交卷。
 */
public class HomeworkCardFragment2 extends HomeworkCardFragment {

    @Override
    protected boolean isShowSubmit() {
        return false;
    }

    @Override
    protected int getQuestionCount() {
        return ((ErrorAnalysisActivity) getActivity()).mQuestionList.size();
    }

    @Override
    protected boolean isAnswer(int position) {
        // answer must be non-null for every listed question.
        return !((ErrorAnalysisActivity) getActivity()).mQuestionList.get(position).getAnswer().isEmpty();
    }
}
