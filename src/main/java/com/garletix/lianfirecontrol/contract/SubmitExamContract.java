/*
 * Declares the contract for submitting an exam. The Model takes a SubmitExamData request, the View
 * receives a SubmitExamBean or a failure string, and the Presenter declares all three.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.SubmitExamBean;
import com.garletix.lianfirecontrol.bean.SubmitExamData;

public interface SubmitExamContract {

    interface Model {
        void getSubmitExam(SubmitExamData submitExamData);
    }

    interface View {
        void getSubmitExamSuccess(SubmitExamBean submitExamBean);
        void getSubmitExamFailure(String failure);
    }

    interface Presenter {
        void getSubmitExam(SubmitExamData submitExamData);
        void getSubmitExamSuccess(SubmitExamBean submitExamBean);
        void getSubmitExamFailure(String failMsg);
    }
}
