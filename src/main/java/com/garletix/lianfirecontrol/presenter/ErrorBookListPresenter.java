/*
 * Forwards an error-book list request to ErrorBookListModel and hands whatever bean or error
 * message the model reports straight back to the view. No paging or caching happens here, and the
 * request data is passed on as given.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.ErrorBookListBean;
import com.garletix.lianfirecontrol.bean.ErrorBookListData;
import com.garletix.lianfirecontrol.contract.ErrorBookListContract;
import com.garletix.lianfirecontrol.model.ErrorBookListModel;

/**
 * 错题本
 */
public class ErrorBookListPresenter implements ErrorBookListContract.Presenter {
    private ErrorBookListContract.View mView;
    private ErrorBookListModel mModel;

    public ErrorBookListPresenter(ErrorBookListContract.View view) {
        mView = view;
        // Built with this presenter so the model can reach the success and failure callbacks.
        mModel = new ErrorBookListModel(this);
    }

    @Override
    public void getErrorBookList(ErrorBookListData errorBookListData) {
        mModel.getErrorBookList(errorBookListData);
    }

    @Override
    public void getErrorBookListSuccess(ErrorBookListBean errorBookListBean) {
        mView.getErrorBookListSuccess(errorBookListBean);
    }

    @Override
    public void getErrorBookListFailure(String errorMessage) {
        mView.getErrorBookListFailure(errorMessage);
    }
}
