/*
 * Collects the user id and paging values for a request of exam records. It has setters only, and
 * page and size stay 0 until set.
 */
package com.garletix.lianfirecontrol.bean;

/**
 * Request of the user's exam records, paged.
 */
public class SubUserPageListData {

    private String userId;
    private int page;
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
