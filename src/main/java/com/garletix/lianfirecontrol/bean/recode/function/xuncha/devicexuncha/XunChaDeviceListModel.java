/*
 * Holds one device record of a device patrol. Its read-only strings are the device id, name,
 * system and type names, building, floor and address, the planId, a status code and frid. The
 * building and floor ids and names on the record let it be placed without its floor or building
 * object.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A device record of a device patrol: id is the record id. status "1" pending, "2" done; frid is
 * the device's NFC tag.
 */
public class XunChaDeviceListModel extends BaseModel {

    private String id;
    private String equId;
    private String equName;
    private String equSysName;
    private String equTypeName;
    private String buildingId;
    private String buildingName;
    private String floorId;
    private String floorName;
    private String address;
    private String planId;
    /**
     * These codes "1" and "2" differ from the plan-level codes "3" to "6" in
     * XunChaDevicePlanModel, so codes from the two levels must not be mixed.
     */
    private String status;
    /**
     * frid is a plain String; no tag format is checked here.
     */
    private String frid;

    public String getId() {
        return id;
    }

    public String getEquId() {
        return equId;
    }

    public String getEquName() {
        return equName;
    }

    public String getEquSysName() {
        return equSysName;
    }

    public String getEquTypeName() {
        return equTypeName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getAddress() {
        return address;
    }

    public String getPlanId() {
        return planId;
    }

    public String getStatus() {
        return status;
    }

    public String getFrid() {
        return frid;
    }
}
