/*
 * Declares the contract for loading the error book list. The Model takes an ErrorBookListData
 * request, the View receives an ErrorBookListBean or a failure string, and the Presenter declares
 * all three steps.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.ErrorBookListBean;
import com.garletix.lianfirecontrol.bean.ErrorBookListData;

public interface ErrorBookListContract {

    interface Model {
        void getErrorBookList(ErrorBookListData errorBookListData);
    }

    interface View {
        void getErrorBookListSuccess(ErrorBookListBean errorBookListBean);
        void getErrorBookListFailure(String failure);
    }

    interface Presenter {
        void getErrorBookList(ErrorBookListData errorBookListData);
        void getErrorBookListSuccess(ErrorBookListBean errorBookListBean);
        void getErrorBookListFailure(String failMsg);
    }
}
