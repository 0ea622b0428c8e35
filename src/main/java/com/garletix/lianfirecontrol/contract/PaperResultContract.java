/*
 * Declares the contract for fetching a paper result. The Model takes a PaperResultData request,
 * the View receives a PaperResultBean or a failure string, and the Presenter declares all three
 * methods.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.PaperResultBean;
import com.garletix.lianfirecontrol.bean.PaperResultData;

public interface PaperResultContract {

    interface Model {
        void getPaperResult(PaperResultData paperResultData);
    }

    interface View {
        void getPaperResultSuccess(PaperResultBean paperResultBean);
        void getPaperResultFailure(String failure);
    }

    interface Presenter {
        void getPaperResult(PaperResultData paperResultData);
        void getPaperResultSuccess(PaperResultBean paperResultBean);
        void getPaperResultFailure(String failMsg);
    }
}
