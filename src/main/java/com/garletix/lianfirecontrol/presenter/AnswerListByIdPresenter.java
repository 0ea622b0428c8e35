/*
 * Relays an answer-list request from the view to AnswerListByIdModel, then passes the model's bean
 * or error message back to the view unchanged. The presenter keeps no state of its own between
 * calls, so each request is independent.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.AnswerListByIdBean;
import com.garletix.lianfirecontrol.bean.AnswerListByIdData;
import com.garletix.lianfirecontrol.contract.AnswerListByIdContract;
import com.garletix.lianfirecontrol.model.AnswerListByIdModel;

public class AnswerListByIdPresenter implements AnswerListByIdContract.Presenter {

    private AnswerListByIdContract.View mView;
    private AnswerListByIdModel mModel;

    public AnswerListByIdPresenter(AnswerListByIdContract.View view) {
        mView = view;
        // The model is given this presenter so it can deliver its outcome through the two callback
        // methods below.
        mModel = new AnswerListByIdModel(this);
    }

    @Override
    public void getAnswerListById(AnswerListByIdData answerListByIdData) {
        mModel.getAnswerListById(answerListByIdData);
    }

    @Override
    public void getAnswerListByIdSuccess(AnswerListByIdBean answerListByIdBean) {
        mView.getAnswerListByIdSuccess(answerListByIdBean);
    }

    @Override
    public void getAnswerListByIdFailure(String errorMessage) {
        mView.getAnswerListByIdFailure(errorMessage);
    }
}
