/*
 * Hands a SubmitExamData request to SubmitExamModel and returns the model's SubmitExamBean or
 * error message to the view exactly as reported.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.SubmitExamBean;
import com.garletix.lianfirecontrol.bean.SubmitExamData;
import com.garletix.lianfirecontrol.contract.SubmitExamContract;
import com.garletix.lianfirecontrol.model.SubmitExamModel;

public class SubmitExamPresenter implements SubmitExamContract.Presenter {
    private SubmitExamContract.View mView;
    private SubmitExamModel mSubmitExamModel;

    public SubmitExamPresenter(SubmitExamContract.View submitExamView) {
        mView = submitExamView;
        // Constructing the model with this presenter links its results to getSubmitExamSuccess and
        // getSubmitExamFailure below.
        mSubmitExamModel = new SubmitExamModel(this);
    }

    @Override
    public void getSubmitExam(SubmitExamData submitExamData) {
        mSubmitExamModel.getSubmitExam(submitExamData);
    }

    @Override
    public void getSubmitExamSuccess(SubmitExamBean submitExamBean) {
        mView.getSubmitExamSuccess(submitExamBean);
    }

    @Override
    public void getSubmitExamFailure(String errorMessage) {
        mView.getSubmitExamFailure(errorMessage);
    }
}
