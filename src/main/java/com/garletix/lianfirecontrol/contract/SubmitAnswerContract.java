/*
 * Declares the contract for submitting an answer. The Model takes a SubmitAnswerData request, the
 * View receives a SubmitAnswerBean or a failure string, and the Presenter declares the request
 * plus both callbacks.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.SubmitAnswerBean;
import com.garletix.lianfirecontrol.bean.SubmitAnswerData;

public interface SubmitAnswerContract {

    interface Model {
        void getSubmitAnswer(SubmitAnswerData submitAnswerData);
    }

    interface View {
        void getSubmitAnswerSuccess(SubmitAnswerBean submitAnswerBean);
        void getSubmitAnswerFailure(String failure);
    }

    interface Presenter {
        void getSubmitAnswer(SubmitAnswerData submitAnswerData);
        void getSubmitAnswerSuccess(SubmitAnswerBean submitAnswerBean);
        void getSubmitAnswerFailure(String failMsg);
    }
}
