/*
 * Forwards the view's StartExamData to StartExamModel, then relays the model's StartExamBean or
 * error message back to the view, keeping no state.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.StartExamBean;
import com.garletix.lianfirecontrol.bean.StartExamData;
import com.garletix.lianfirecontrol.contract.StartExamContract;
import com.garletix.lianfirecontrol.model.StartExamModel;

public class StartExamPresenter implements StartExamContract.Presenter {
    private StartExamContract.View mView;
    private StartExamModel mModel;

    public StartExamPresenter(StartExamContract.View startExamView) {
        mView = startExamView;
        // Giving the model this presenter is what routes its results into getStartExamSuceess and
        // getStartExamFailure.
        mModel = new StartExamModel(this);
    }

    @Override
    public void getStartExam(StartExamData startExamData) {
        mModel.getStartExam(startExamData);
    }

    @Override
    public void getStartExamSuceess(StartExamBean startExamBean) {
        mView.getStartExamSuceess(startExamBean);
    }

    @Override
    public void getStartExamFailure(String errorMessage) {
        mView.getStartExamFailure(errorMessage);
    }
}
