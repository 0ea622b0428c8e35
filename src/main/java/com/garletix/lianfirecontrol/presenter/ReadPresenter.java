/*
 * Routes a read request from the view to ReadModel and returns the ReadBean or the error message
 * to the view unchanged.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.ReadBean;
import com.garletix.lianfirecontrol.bean.ReadData;
import com.garletix.lianfirecontrol.contract.ReadContract;
import com.garletix.lianfirecontrol.model.ReadModel;

public class ReadPresenter implements ReadContract.Presenter {
    private ReadContract.View mView;
    private ReadModel mReadModel;

    public ReadPresenter(ReadContract.View readView) {
        mView = readView;
        // The model gets this presenter as its callback target for both success and failure.
        mReadModel = new ReadModel(this);
    }

    @Override
    public void getRead(ReadData readData) {
        mReadModel.getRead(readData);
    }

    @Override
    public void getReadSuccess(ReadBean readBean) {
        mView.getReadSuccess(readBean);
    }

    @Override
    public void getReadFailure(String errorMessage) {
        mView.getReadFailure(errorMessage);
    }
}
