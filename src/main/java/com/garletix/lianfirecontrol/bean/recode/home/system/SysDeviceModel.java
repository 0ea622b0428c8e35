/*
 * Holds one device or alarm row: equipment id, name, run status code, place by building, floor and
 * address, warning and creation times as preformatted strings, and the camera link fields.
 */
package com.garletix.lianfirecontrol.bean.recode.home.system;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A monitored device or alarm row. haveVideoMonitor "1" when equVideoIds names cameras.
 */
public class SysDeviceModel extends BaseModel {

    private String equId;
    private String name;
    /**
     * Holds the code that DeviceStatusModel ids use in the status filter.
     */
    private String runStatus;
    private String buildingName;
    private String floorName;
    private String address;
    /**
     * Time of the warning, already formatted as text.
     */
    private String warningTimeStr;
    private String createTime;
    private String haveVideoMonitor;
    private String equVideoIds;

    public String getEquId() {
        return equId;
    }

    public String getName() {
        return name;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getAddress() {
        return address;
    }

    public String getWarningTimeStr() {
        return warningTimeStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHaveVideoMonitor() {
        return haveVideoMonitor;
    }

    public String getEquVideoIds() {
        return equVideoIds;
    }
}
