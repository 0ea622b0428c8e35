/*
 * Declares the contract for fetching answers by id. The Model takes an AnswerListByIdData request,
 * the View receives either an AnswerListByIdBean or a failure string, and the Presenter declares
 * both the request and both result callbacks.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.AnswerListByIdBean;
import com.garletix.lianfirecontrol.bean.AnswerListByIdData;

public interface AnswerListByIdContract {

    interface Model {
        void getAnswerListById(AnswerListByIdData answerListByIdData);
    }

    interface View {
        void getAnswerListByIdSuccess(AnswerListByIdBean answerListByIdBean);
        void getAnswerListByIdFailure(String failure);
    }

    interface Presenter {
        void getAnswerListById(AnswerListByIdData answerListByIdData);
        void getAnswerListByIdSuccess(AnswerListByIdBean answerListByIdBean);
        void getAnswerListByIdFailure(String failure);
    }
}
