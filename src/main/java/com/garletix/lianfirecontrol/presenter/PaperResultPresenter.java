/*
 * Sends a paper-result request to PaperResultModel and relays the PaperResultBean or the error
 * text to the view as received.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.PaperResultBean;
import com.garletix.lianfirecontrol.bean.PaperResultData;
import com.garletix.lianfirecontrol.contract.PaperResultContract;
import com.garletix.lianfirecontrol.model.PaperResultModel;

public class PaperResultPresenter implements PaperResultContract.Presenter {
    private PaperResultContract.View mView;
    private PaperResultModel mModel;

    public PaperResultPresenter(PaperResultContract.View view) {
        mView = view;
        // The model is bound to this presenter, whose success and failure methods are its way back
        // to the view.
        mModel = new PaperResultModel(this);
    }


    @Override
    public void getPaperResult(PaperResultData paperResultData) {
        mModel.getPaperResult(paperResultData);
    }

    @Override
    public void getPaperResultSuccess(PaperResultBean paperResultBean) {
        mView.getPaperResultSuccess(paperResultBean);
    }

    @Override
    public void getPaperResultFailure(String errorMessage) {
        mView.getPaperResultFailure(errorMessage);
    }
}
