/*
 * Passes the view's SubmitAnswerData to SubmitAnswerModel and relays the resulting
 * SubmitAnswerBean or error message back to the view without keeping anything.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.SubmitAnswerBean;
import com.garletix.lianfirecontrol.bean.SubmitAnswerData;
import com.garletix.lianfirecontrol.contract.SubmitAnswerContract;
import com.garletix.lianfirecontrol.model.SubmitAnswerModel;

public class SubmitAnswerPresenter implements SubmitAnswerContract.Presenter {
    private SubmitAnswerContract.View mView;
    private SubmitAnswerModel mModel;

    public SubmitAnswerPresenter(SubmitAnswerContract.View view) {
        mView = view;
        // The model receives this presenter so it can answer through getSubmitAnswerSuccess or
        // getSubmitAnswerFailure.
        mModel = new SubmitAnswerModel(this);
    }

    @Override
    public void getSubmitAnswer(SubmitAnswerData submitAnswerData) {
        mModel.getSubmitAnswer(submitAnswerData);
    }

    @Override
    public void getSubmitAnswerSuccess(SubmitAnswerBean submitAnswerBean) {
        mView.getSubmitAnswerSuccess(submitAnswerBean);
    }

    @Override
    public void getSubmitAnswerFailure(String errorMessage) {
        mView.getSubmitAnswerFailure(errorMessage);
    }
}
