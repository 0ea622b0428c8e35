/*
 * Retrieves a paper's result from the server and passes it to the presenter, which this model
 * holds from construction on.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.PaperResultBean;
import com.garletix.lianfirecontrol.bean.PaperResultData;
import com.garletix.lianfirecontrol.contract.PaperResultContract;

public class PaperResultModel implements PaperResultContract.Model {
    private PaperResultContract.Presenter mPresenter;

    public PaperResultModel(PaperResultContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * No value is returned; callers learn the outcome only through the presenter.
     */
    @Override
    public void getPaperResult(PaperResultData paperResultData) {
        // enqueue hands the call to Retrofit and returns; getPaperResultSuccess or
        // getPaperResultFailure runs later, depending on how MyCallback classifies the response.
        RetrofitUtils.getInstance().getFlowerApi().getPaperResult(paperResultData).enqueue(new MyCallback<PaperResultBean>() {
            @Override
            public void onSuccessful(PaperResultBean response) {
                mPresenter.getPaperResultSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getPaperResultFailure(message);
            }
        });
    }
}
