/*
 * Starts an exam on the server for its presenter: getStartExam queues the request, and the
 * callback reports the outcome.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.StartExamBean;
import com.garletix.lianfirecontrol.bean.StartExamData;
import com.garletix.lianfirecontrol.contract.StartExamContract;

public class StartExamModel implements StartExamContract.Model {
    private StartExamContract.Presenter mPresenter;

    public StartExamModel(StartExamContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getStartExam(StartExamData startExamData) {
        // Asynchronous: this returns at once, and the presenter is called later.
        RetrofitUtils.getInstance().getFlowerApi().getStartExam(startExamData).enqueue(new MyCallback<StartExamBean>() {
            @Override
            public void onSuccessful(StartExamBean response) {
                // Success passes the parsed StartExamBean to the presenter's getStartExamSuceess.
                mPresenter.getStartExamSuceess(response);
            }

            @Override
            public void onError(String message) {
                // Failure hands over only the message from MyCallback.
                mPresenter.getStartExamFailure(message);
            }
        });
    }
}
