/*
 * Loads the error-book list for a presenter: each getErrorBookList call issues one asynchronous
 * request and routes its result to the presenter's success or failure handler.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.ErrorBookListBean;
import com.garletix.lianfirecontrol.bean.ErrorBookListData;
import com.garletix.lianfirecontrol.contract.ErrorBookListContract;

public class ErrorBookListModel implements ErrorBookListContract.Model {
    /**
     * Assigned only by the constructor.
     */
    private ErrorBookListContract.Presenter mPresenter;

    public ErrorBookListModel(ErrorBookListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getErrorBookList(ErrorBookListData errorBookListData) {
        // The request data goes to the API unchanged; on failure the presenter is given only the
        // message string.
        RetrofitUtils.getInstance().getFlowerApi().getErrorBookList(errorBookListData).enqueue(new MyCallback<ErrorBookListBean>() {
            @Override
            public void onSuccessful(ErrorBookListBean response) {
                mPresenter.getErrorBookListSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getErrorBookListFailure(message);
            }
        });
    }
}
