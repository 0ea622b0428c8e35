/*
 * Declares the contract for a paper check. The Model takes a CheckPaperData request, the View
 * receives a CheckPaperBean or a failure string, and the Presenter declares the request plus both
 * callbacks.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.CheckPaperBean;
import com.garletix.lianfirecontrol.bean.CheckPaperData;

public interface CheckPaperContract {

    interface Model {
        void getCheckPaper(CheckPaperData checkPaperData);
    }

    interface View {
        void getCheckPaperSuccess(CheckPaperBean checkPaperBean);

        void getCheckPaperFailure(String failure);
    }

    interface Presenter {
        void getCheckPaper(CheckPaperData checkPaperData);
        void getCheckPaperSuccess(CheckPaperBean checkPaperBean);
        void getCheckPaperFailure(String failMsg);
    }
}
