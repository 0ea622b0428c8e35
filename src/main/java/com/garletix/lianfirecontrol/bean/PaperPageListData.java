/*
 * Holds one user's paged request for attempts at one subject. It has setters only, so values are
 * written before the object is sent and are not read back here.
 */
package com.garletix.lianfirecontrol.bean;

/**
 * Request of a user's attempts at one subject, paged.
 */
public class PaperPageListData {

    private String userId;
    private String subId;
    private int page;
    /**
     * page and size keep Java's default of 0 until their setters run.
     */
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
