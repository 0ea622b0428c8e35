/*
 * Sends a submitted answer to the server and reports the server's reply, or an error message, to
 * its presenter.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.SubmitAnswerBean;
import com.garletix.lianfirecontrol.bean.SubmitAnswerData;
import com.garletix.lianfirecontrol.contract.SubmitAnswerContract;

public class SubmitAnswerModel implements SubmitAnswerContract.Model {
    /**
     * Receives both outcomes; set by the constructor.
     */
    private SubmitAnswerContract.Presenter mPresenter;

    public SubmitAnswerModel(SubmitAnswerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getSubmitAnswer(SubmitAnswerData submitAnswerData) {
        // Each call queues a separate request, so calling this twice sends the same
        // SubmitAnswerData twice and yields two presenter callbacks.
        RetrofitUtils.getInstance().getFlowerApi().getSubmitAnswer(submitAnswerData).enqueue(new MyCallback<SubmitAnswerBean>() {
            @Override
            public void onSuccessful(SubmitAnswerBean response) {
                mPresenter.getSubmitAnswerSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getSubmitAnswerFailure(message);
            }
        });
    }
}
