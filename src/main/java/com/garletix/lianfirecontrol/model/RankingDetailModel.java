/*
 * Loads ranking detail for its presenter by queuing one Retrofit request per call and forwarding
 * either the response bean or an error message.
 */
package com.garletix.lianfirecontrol.model;

import com.garletix.lianfirecontrol.api.MyCallback;
import com.garletix.lianfirecontrol.api.RetrofitUtils;
import com.garletix.lianfirecontrol.bean.RankingDetailBean;
import com.garletix.lianfirecontrol.bean.RankingDetailData;
import com.garletix.lianfirecontrol.contract.RankingDetailContract;

public class RankingDetailModel implements RankingDetailContract.Model {
    /**
     * Assigned once, in the constructor.
     */
    private RankingDetailContract.Presenter mPresenter;

    public RankingDetailModel(RankingDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getRankingDetail(RankingDetailData rankingDetailData) {
        // Each call queues a new request, so two calls in a row both report to the same presenter,
        // in whatever order they finish.
        RetrofitUtils.getInstance().getFlowerApi().getRankingDetail(rankingDetailData).enqueue(new MyCallback<RankingDetailBean>() {
            @Override
            public void onSuccessful(RankingDetailBean response) {
                mPresenter.getRankingDetailSuccess(response);
            }

            @Override
            public void onError(String message) {
                mPresenter.getRankingDetailFailure(message);
            }
        });
    }
}
