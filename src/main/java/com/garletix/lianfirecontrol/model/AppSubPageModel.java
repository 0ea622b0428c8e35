/*
 * Asks the server for the app sub-page list and passes the outcome to the presenter that created
 * this model.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.AppSubPageBean;
import com.garletix.lianfirecontrol.bean.AppSubPageData;
import com.garletix.lianfirecontrol.contract.AppSubPageContract;

public class AppSubPageModel implements AppSubPageContract.Model {
    /**
     * Target of both callbacks.
     */
    private AppSubPageContract.Presenter mPresenter;

    public AppSubPageModel(AppSubPageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getAppSubPageList(AppSubPageData appSubPageData) {
        // The call is asynchronous: this method returns before any result, and the presenter later
        // receives either the response bean or the error text from MyCallback's onError.
        RetrofitUtils.getInstance().getFlowerApi().getAppSubPageList(appSubPageData).enqueue(new MyCallback<AppSubPageBean>() {
            @Override
            public void onSuccessful(AppSubPageBean response) {
                mPresenter.getAppSubPageSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getAppSubPageFailure(message);
            }
        });
    }
}
