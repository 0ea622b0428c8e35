/*
 * Requests the paper page list through the shared Retrofit API and reports the result to its
 * presenter.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.PaperPageListBean;
import com.garletix.lianfirecontrol.bean.PaperPageListData;
import com.garletix.lianfirecontrol.contract.PaperPageListContract;

public class PaperPageListModel implements PaperPageListContract.Model {
    /**
     * Both callbacks report to this presenter, which the constructor supplies.
     */
    private PaperPageListContract.Presenter mPresenter;

    public PaperPageListModel(PaperPageListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Returns immediately; results arrive later through the queued call.
     */
    @Override
    public void getPaperPageList(PaperPageListData paperPageListData) {
        // Success calls getPaperPageListSuccess with the response bean; errors go to
        // getPagerPageListFailure with the message.
        RetrofitUtils.getInstance().getFlowerApi().getPaperPageList(paperPageListData).enqueue(new MyCallback<PaperPageListBean>() {
            @Override
            public void onSuccessful(PaperPageListBean response) {
                mPresenter.getPaperPageListSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getPagerPageListFailure(message);
            }
        });
    }
}
