package com.garletix.lianfirecontrol.bean.recode;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * Reply envelope: the getters read the JSON keys code and msg.
 */
public class RequestModel extends BaseModel {

    private String code;
    private String msg;

    public String getError_code() {
        return code;
    }

    public String getError_msg() {
        return msg;
    }
}
