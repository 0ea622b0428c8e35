/*
 * Holds the user id and the paper id for handing in a paper; both stay null until their setters
 * run.
 */
package com.garletix.lianfirecontrol.bean;

/**
 * Hands in the user's paper.
 */
public class SubmitExamData {

    private String userId;
    private String paperId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
