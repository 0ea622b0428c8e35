package com.garletix.lianfirecontrol.bean;

/**
 * Starts a paper of the subject for the user.
 */
public class StartExamData {

    private String userId;
    private String subId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
