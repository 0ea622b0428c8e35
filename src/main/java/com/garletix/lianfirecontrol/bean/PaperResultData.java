package com.garletix.lianfirecontrol.bean;

/**
 * Request of the result of a paper; id is the paper id.
 */
public class PaperResultData {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
