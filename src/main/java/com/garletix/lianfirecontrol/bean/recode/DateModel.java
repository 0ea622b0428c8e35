/*
 * Wraps one dateStr string that can be set and read. No parsing or format check happens here.
 */
package com.garletix.lianfirecontrol.bean.recode;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class DateModel extends BaseModel {

    private String dateStr;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
