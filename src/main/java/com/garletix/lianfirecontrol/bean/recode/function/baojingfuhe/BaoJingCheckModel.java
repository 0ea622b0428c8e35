/*
 * Holds one alarm to review. Its read-only strings are the device name, the status and isAlarm
 * codes, type, remark, the warning time text, building, floor, address and imgUrls.
 */
package com.garletix.lianfirecontrol.bean.recode.function.baojingfuhe;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * An alarm to review. status "0" pending, "1" reviewed; isAlarm "1" true alarm, "2" false alarm.
 */
public class BaoJingCheckModel extends BaseModel {

    private String id;
    private String equName;
    /**
     * status and isAlarm are Strings, so compare them with equals("0") and the like; == would only
     * compare references.
     */
    private String status;
    private String isAlarm;
    private String type;
    private String remark;
    /**
     * warningTimeStr is already text, so no date conversion happens here.
     */
    private String warningTimeStr;
    private String buildingName;
    private String floorName;
    private String address;
    /**
     * imgUrls is a single String; any splitting of it happens outside this class.
     */
    private String imgUrls;

    public String getId() {
        return id;
    }

    public String getEquName() {
        return equName;
    }

    public String getStatus() {
        return status;
    }

    public String getIsAlarm() {
        return isAlarm;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getWarningTimeStr() {
        return warningTimeStr;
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

    public String getImgUrls() {
        return imgUrls;
    }
}
