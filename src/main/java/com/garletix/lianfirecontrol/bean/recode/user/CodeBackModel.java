package com.garletix.lianfirecontrol.bean.recode.user;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * Error detail of a failed SMS code check.
 */
public class CodeBackModel extends BaseModel {

    private String detail;

    public String getDetail() {
        return detail;
    }
}
