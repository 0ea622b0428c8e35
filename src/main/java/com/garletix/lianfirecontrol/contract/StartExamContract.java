/*
 * Declares the contract for starting an exam. The Model takes a StartExamData request, and the
 * success callback is spelled getStartExamSuceess on both View and Presenter.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.StartExamBean;
import com.garletix.lianfirecontrol.bean.StartExamData;

public interface StartExamContract {

    interface Model {
        void getStartExam(StartExamData startExamData);
    }

    interface View {
        void getStartExamSuceess(StartExamBean startExamBean);

        void getStartExamFailure(String failure);
    }

    interface Presenter {
        void getStartExam(StartExamData startExamData);
        void getStartExamSuceess(StartExamBean startExamBean);
        void getStartExamFailure(String failMsg);
    }
}
