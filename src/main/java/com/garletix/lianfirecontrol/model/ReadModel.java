/*
 * Sends ReadData to the server and hands the reply to its presenter through getReadSuccess or
 * getReadFailure.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.ReadBean;
import com.garletix.lianfirecontrol.bean.ReadData;
import com.garletix.lianfirecontrol.contract.ReadContract;

public class ReadModel implements ReadContract.Model {
    /**
     * The only state; comes from the constructor and receives both outcomes.
     */
    private ReadContract.Presenter mPresenter;

    public ReadModel(ReadContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getRead(ReadData readData) {
        // Queued asynchronously, so getRead returns before either presenter method runs, and the
        // caller gets nothing back directly.
        RetrofitUtils.getInstance().getFlowerApi().getRead(readData).enqueue(new MyCallback<ReadBean>() {
            @Override
            public void onSuccessful(ReadBean response) {
                mPresenter.getReadSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getReadFailure(message);
            }
        });
    }
}
