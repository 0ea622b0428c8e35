/*
 * Passes a check-paper request from the view to CheckPaperModel and relays the resulting
 * CheckPaperBean or error message back to the view, with no changes and no stored state.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.CheckPaperBean;
import com.garletix.lianfirecontrol.bean.CheckPaperData;
import com.garletix.lianfirecontrol.contract.CheckPaperContract;
import com.garletix.lianfirecontrol.model.CheckPaperModel;

public class CheckPaperPresenter implements CheckPaperContract.Presenter {
    private CheckPaperContract.View mView;
    private CheckPaperModel mCheckPaperModel;

    public CheckPaperPresenter(CheckPaperContract.View checkPaperView) {
        mView = checkPaperView;
        // The model holds this presenter so its outcome arrives through getCheckPaperSuccess or
        // getCheckPaperFailure.
        mCheckPaperModel = new CheckPaperModel(this);
    }

    @Override
    public void getCheckPaper(CheckPaperData checkPaperData) {
        mCheckPaperModel.getCheckPaper(checkPaperData);
    }

    @Override
    public void getCheckPaperSuccess(CheckPaperBean checkPaperBean) {
        mView.getCheckPaperSuccess(checkPaperBean);
    }

    @Override
    public void getCheckPaperFailure(String errorMessage) {
        mView.getCheckPaperFailure(errorMessage);
    }
}
