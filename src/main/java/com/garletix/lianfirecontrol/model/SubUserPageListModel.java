/*
 * Requests the sub-user page list for its presenter; each getSubUserPageList call queues one
 * request, and the result goes out through getSubUserPageListSuccess or getSubUserPageListFailure.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.SubUserPageListBean;
import com.garletix.lianfirecontrol.bean.SubUserPageListData;
import com.garletix.lianfirecontrol.contract.SubUserPageListContract;

public class SubUserPageListModel implements SubUserPageListContract.Model {
    /**
     * Supplied by the constructor and never reassigned here.
     */
    private SubUserPageListContract.Presenter mPresenter;

    public SubUserPageListModel(SubUserPageListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getSubUserPageList(SubUserPageListData subUserPageListData) {
        // The request data is handed to the API as given; this class neither checks nor keeps it.
        RetrofitUtils.getInstance().getFlowerApi().getSubUserPageList(subUserPageListData).enqueue(new MyCallback<SubUserPageListBean>() {
            @Override
            public void onSuccessful(SubUserPageListBean response) {
                mPresenter.getSubUserPageListSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getSubUserPageListFailure(message);
            }
        });
    }
}
