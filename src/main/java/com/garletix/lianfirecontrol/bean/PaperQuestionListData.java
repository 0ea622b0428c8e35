package com.garletix.lianfirecontrol.bean;

/**
 * Request of the questions of a paper; id is the paper id.
 */
public class PaperQuestionListData {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
