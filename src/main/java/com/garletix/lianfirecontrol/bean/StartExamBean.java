package com.garletix.lianfirecontrol.bean;

/**
 * Reply of starting an exam; data is the new paper id.
 */
public class StartExamBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
