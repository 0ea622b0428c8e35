package com.garletix.lianfirecontrol.bean;

/**
 * Reply envelope of the exam and classroom calls; code 10000 is success.
 */
public class BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
