/*
 * Holds the evaluation of a YuYue booking; star arrives as a string, so any numeric use needs
 * parsing first.
 */
package com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class YuYueEvaluateModel extends BaseModel {

    private String star;
    private String remark;

    public String getStar() {
        return star;
    }

    public String getRemark() {
        return remark;
    }
}
