/*
 * Loads an answer list by id for its presenter: getAnswerListById sends the request data through
 * the shared Retrofit API and reports back through the presenter's success or failure method.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.AnswerListByIdBean;
import com.garletix.lianfirecontrol.bean.AnswerListByIdData;
import com.garletix.lianfirecontrol.contract.AnswerListByIdContract;

public class AnswerListByIdModel implements AnswerListByIdContract.Model {
    /**
     * Assigned only in the constructor; both callbacks report to it.
     */
    private AnswerListByIdContract.Presenter mPresenter;

    public AnswerListByIdModel(AnswerListByIdContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getAnswerListById(AnswerListByIdData answerListByIdData) {
        // enqueue returns at once, so the presenter hears the outcome later, from the callback.
        RetrofitUtils.getInstance().getFlowerApi().getAnswerListById(answerListByIdData).enqueue(new MyCallback<AnswerListByIdBean>() {
            @Override
            public void onSuccessful(AnswerListByIdBean response) {
                mPresenter.getAnswerListByIdSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getAnswerListByIdFailure(message);
            }
        });
    }
}
