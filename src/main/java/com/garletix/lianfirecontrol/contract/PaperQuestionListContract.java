/*
 * Declares the contract for loading a paper's questions. The Model and the Presenter request
 * method are both named getPagerQuestionList, while the results use getPaperQuestionListSuccess
 * with a PaperQuestionListBean and getPaperQuestionListError with a message string.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.PaperQuestionListBean;
import com.garletix.lianfirecontrol.bean.PaperQuestionListData;

public interface PaperQuestionListContract {

    interface Model {
        void getPagerQuestionList(PaperQuestionListData paperQuestionListData);
    }

    interface View {
        void getPaperQuestionListSuccess(PaperQuestionListBean paperQuestionListBean);
        void getPaperQuestionListError(String failure);
    }

    interface Presenter {
        void getPagerQuestionList(PaperQuestionListData paperQuestionListData);
        void getPaperQuestionListSuccess(PaperQuestionListBean paperQuestionListBean);
        void getPaperQuestionListError(String failMsg);
    }
}
