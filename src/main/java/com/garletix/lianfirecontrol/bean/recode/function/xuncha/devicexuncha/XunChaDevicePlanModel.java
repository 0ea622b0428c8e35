/*
 * Holds a device patrol plan as a name, a status code and its buildings, each holding its floors.
 * The plan has no id field of its own.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

/**
 * A device patrol plan. status "3" pending, "4" in progress, "5" done, "6" expired.
 */
public class XunChaDevicePlanModel extends BaseModel {

    private String name;
    private String status;
    private List<XunChaDeviceBuildingModel> buildingList;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public List<XunChaDeviceBuildingModel> getBuildingList() {
        return buildingList;
    }
}
