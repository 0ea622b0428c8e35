package com.garletix.lianfirecontrol.bean;

/**
 * Request of the ranking of one subject.
 */
public class RankingDetailData {

    private String userId;
    private String subId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
