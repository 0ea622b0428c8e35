/*
 * Holds an id, a warning time string and a status for one record, each stored as a string and read
 * or replaced through its own getter and setter.
 */
package com.garletix.lianfirecontrol.bean.recode.home.system.baojing;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class DetailErrorModel extends BaseModel {

    private String id;
    private String warningTimeStr;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter and setter here use the name WarnTimeStr but read and write the field
     * warningTimeStr.
     */
    public String getWarnTimeStr() {
        return warningTimeStr;
    }

    public void setWarnTimeStr(String warnTimeStr) {
        this.warningTimeStr = warnTimeStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
