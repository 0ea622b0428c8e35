/*
 * Declares the contract for fetching ranking details. The Model takes a RankingDetailData request,
 * the View receives a RankingDetailBean or a failure string, and the Presenter declares the
 * request and both callbacks.
 */
package com.garletix.lianfirecontrol.contract;

import com.garletix.lianfirecontrol.bean.RankingDetailBean;
import com.garletix.lianfirecontrol.bean.RankingDetailData;

public interface RankingDetailContract {

    interface Model {
        void getRankingDetail(RankingDetailData rankingDetailData);
    }

    interface View {
        void getRankingDetailSuccess(RankingDetailBean rankingDetailBean);
        void getRankingDetailFailure(String failure);
    }

    interface Presenter {
        void getRankingDetail(RankingDetailData rankingDetailData);
        void getRankingDetailSuccess(RankingDetailBean rankingDetailBean);
        void getRankingDetailFailure(String failMsg);
    }
}
