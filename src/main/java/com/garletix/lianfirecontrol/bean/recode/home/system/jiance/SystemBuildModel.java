/*
 * Holds one building within a monitoring system, with its device count as a string. equSysId is
 * the only field with a setter, so the client can fill it in.
 */
package com.garletix.lianfirecontrol.bean.recode.home.system.jiance;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class SystemBuildModel extends BaseModel {

    private String buildingId;
    private String buildingName;
    private String equCount;
    private String equSysId;

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getEquCount() {
        return equCount;
    }

    public String getEquSysId() {
        return equSysId;
    }

    public void setEquSysId(String equSysId) {
        this.equSysId = equSysId;
    }
}
