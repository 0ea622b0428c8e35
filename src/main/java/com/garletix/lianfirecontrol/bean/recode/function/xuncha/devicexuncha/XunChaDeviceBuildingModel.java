/*
 * Groups device patrol floors under one building with a name and a recordStatus. Unlike
 * XunChaBuildingModel it has no id, and only downExpand can be set.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

/**
 * A building of a device patrol plan. downExpand is kept on the client only.
 */
public class XunChaDeviceBuildingModel extends BaseModel {

    private String name;
    private String recordStatus;
    private List<XunChaDeviceFloorModel> children;
    /**
     * downExpand is a String, so it is null until setDownExpand runs and must be compared with
     * equals.
     */
    private String downExpand;

    public String getName() {
        return name;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public List<XunChaDeviceFloorModel> getChildren() {
        return children;
    }

    public String getDownExpand() {
        return downExpand;
    }

    public void setDownExpand(String downExpand) {
        this.downExpand = downExpand;
    }
}
