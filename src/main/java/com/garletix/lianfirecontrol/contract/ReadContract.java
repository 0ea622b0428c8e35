/*
 * Declares the read contract. The Model takes a ReadData request, the View receives a ReadBean or
 * a failure string, and the Presenter declares all three.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.ReadBean;
import com.garletix.lianfirecontrol.bean.ReadData;

public interface ReadContract {

    interface Model {
        void getRead(ReadData readData);
    }

    interface View {
        void getReadSuccess(ReadBean readBean);
        void getReadFailure(String failure);
    }

    interface Presenter {
        void getRead(ReadData readData);
        void getReadSuccess(ReadBean readBean);
        void getReadFailure(String failMsg);
    }
}
