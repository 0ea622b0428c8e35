/*
 * Fetches the CheckPaper result for its presenter by sending CheckPaperData through the shared
 * Retrofit API and reporting the outcome asynchronously.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.CheckPaperBean;
import com.garletix.lianfirecontrol.bean.CheckPaperData;
import com.garletix.lianfirecontrol.contract.CheckPaperContract;

public class CheckPaperModel implements CheckPaperContract.Model {
    private CheckPaperContract.Presenter mPresenter;

    /**
     * The presenter passed here receives every result this model produces.
     */
    public CheckPaperModel(CheckPaperContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getCheckPaper(CheckPaperData checkPaperData) {
        // Queued rather than executed, so this method does not block; the presenter's callback
        // runs after this method has returned.
        RetrofitUtils.getInstance().getFlowerApi().getCheckPaper(checkPaperData).enqueue(new MyCallback<CheckPaperBean>() {
            @Override
            public void onSuccessful(CheckPaperBean response) {
                mPresenter.getCheckPaperSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getCheckPaperFailure(message);
            }
        });
    }
}
