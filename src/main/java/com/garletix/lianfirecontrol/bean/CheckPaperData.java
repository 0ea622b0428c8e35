package com.garletix.lianfirecontrol.bean;

/**
 * Request asking whether the user has an unfinished paper.
 */
public class CheckPaperData {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
