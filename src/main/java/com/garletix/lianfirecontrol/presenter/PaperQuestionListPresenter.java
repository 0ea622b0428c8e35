/*
 * Hands a paper-question list request to PaperQuestionListModel and passes the returned bean, or
 * the error message, back to the view. Unlike the paged presenters, it keeps no list or page
 * state.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.PaperQuestionListBean;
import com.garletix.lianfirecontrol.bean.PaperQuestionListData;
import com.garletix.lianfirecontrol.contract.PaperQuestionListContract;
import com.garletix.lianfirecontrol.model.PaperQuestionListModel;

public class PaperQuestionListPresenter implements PaperQuestionListContract.Presenter {
    private PaperQuestionListContract.View mView;
    private PaperQuestionListModel mModel;

    public PaperQuestionListPresenter(PaperQuestionListContract.View view) {
        mView = view;
        // Passing this lets the model report back through getPaperQuestionListSuccess and
        // getPaperQuestionListError.
        mModel = new PaperQuestionListModel(this);
    }

    @Override
    public void getPagerQuestionList(PaperQuestionListData paperQuestionListData) {
        mModel.getPagerQuestionList(paperQuestionListData);
    }

    @Override
    public void getPaperQuestionListSuccess(PaperQuestionListBean paperQuestionListBean) {
        mView.getPaperQuestionListSuccess(paperQuestionListBean);
    }

    @Override
    public void getPaperQuestionListError(String errorMessage) {
        mView.getPaperQuestionListError(errorMessage);
    }
}
