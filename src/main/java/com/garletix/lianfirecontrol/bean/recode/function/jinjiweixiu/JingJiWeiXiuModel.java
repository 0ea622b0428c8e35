/*
 * Holds one urgent repair. Its read-only strings are the device name, status code, building, floor
 * and address, realName and phone, the reportTime text, remark and imgs.
 */
package com.garletix.lianfirecontrol.bean.recode.function.jinjiweixiu;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * An urgent repair. status "0" pending, "1" handled.
 */
public class JingJiWeiXiuModel extends BaseModel {

    private String id;
    private String equName;
    /**
     * status is a String, so compare it with equals("0") or equals("1"); == checks identity, not
     * value.
     */
    private String status;
    private String buildingName;
    private String floorName;
    private String address;
    private String realName;
    private String phone;
    /**
     * reportTime stays text, so no date parsing or ordering happens here.
     */
    private String reportTime;
    private String remark;
    /**
     * imgs is one String; this class does no splitting of it.
     */
    private String imgs;

    public String getEquName() {
        return equName;
    }

    public String getStatus() {
        return status;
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

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgs() {
        return imgs;
    }
}
