/*
 * Submits an exam through the shared Retrofit API and forwards the server's reply, or an error
 * message, to its presenter.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.SubmitExamBean;
import com.garletix.lianfirecontrol.bean.SubmitExamData;
import com.garletix.lianfirecontrol.contract.SubmitExamContract;

public class SubmitExamModel implements SubmitExamContract.Model {
    /**
     * The constructor sets this; it is the only receiver of results.
     */
    private SubmitExamContract.Presenter mPresenter;

    public SubmitExamModel(SubmitExamContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * No request state is kept, so each call is independent of earlier ones.
     */
    @Override
    public void getSubmitExam(SubmitExamData submitExamData) {
        // Returns without waiting; getSubmitExamSuccess or getSubmitExamFailure is called later
        // from the callback.
        RetrofitUtils.getInstance().getFlowerApi().getSubmitExam(submitExamData).enqueue(new MyCallback<SubmitExamBean>() {
            @Override
            public void onSuccessful(SubmitExamBean response) {
                mPresenter.getSubmitExamSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getSubmitExamFailure(message);
            }
        });
    }
}
