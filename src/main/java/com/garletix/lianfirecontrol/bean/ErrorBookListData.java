package com.garletix.lianfirecontrol.bean;

/**
 * Request of the wrong answers of one handed-in paper.
 */
public class ErrorBookListData {

    private String userId;
    private String paperId;
    private String subId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
