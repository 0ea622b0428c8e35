/*
 * Requests ranking details through RankingDetailModel and forwards the model's bean or error
 * message to the view. The presenter only routes calls and keeps no data.
 */
package com.garletix.lianfirecontrol.presenter;

import com.garletix.lianfirecontrol.bean.RankingDetailBean;
import com.garletix.lianfirecontrol.bean.RankingDetailData;
import com.garletix.lianfirecontrol.contract.RankingDetailContract;
import com.garletix.lianfirecontrol.model.RankingDetailModel;

public class RankingDetailPresenter implements RankingDetailContract.Presenter {
    private RankingDetailContract.View mView;
    private RankingDetailModel model;

    public RankingDetailPresenter(RankingDetailContract.View rankingDetailView) {
        this.mView = rankingDetailView;
        // Created with this presenter so results come back through getRankingDetailSuccess and
        // getRankingDetailFailure.
        model = new RankingDetailModel(this);
    }

    @Override
    public void getRankingDetail(RankingDetailData rankingDetailData) {
        model.getRankingDetail(rankingDetailData);
    }

    @Override
    public void getRankingDetailSuccess(RankingDetailBean rankingDetailBean) {
        mView.getRankingDetailSuccess(rankingDetailBean);
    }

    @Override
    public void getRankingDetailFailure(String errorMessage) {
        mView.getRankingDetailFailure(errorMessage);
    }
}
