/*
 * Fetches the question list of a paper for its presenter: getPagerQuestionList sends the request,
 * and the callback reports success or error back.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.PaperQuestionListBean;
import com.garletix.lianfirecontrol.bean.PaperQuestionListData;
import com.garletix.lianfirecontrol.contract.PaperQuestionListContract;

public class PaperQuestionListModel implements PaperQuestionListContract.Model {
    /**
     * Set by the constructor.
     */
    private PaperQuestionListContract.Presenter mPresenter;

    public PaperQuestionListModel(PaperQuestionListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getPagerQuestionList(PaperQuestionListData paperQuestionListData) {
        // The request goes out through getPaperQuestionList on the shared API; a failure reaches
        // the presenter's getPaperQuestionListError with only the message text.
        RetrofitUtils.getInstance().getFlowerApi().getPaperQuestionList(paperQuestionListData).enqueue(new MyCallback<PaperQuestionListBean>() {
            @Override
            public void onSuccessful(PaperQuestionListBean response) {
                mPresenter.getPaperQuestionListSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getPaperQuestionListError(message);
            }
        });
    }
}
