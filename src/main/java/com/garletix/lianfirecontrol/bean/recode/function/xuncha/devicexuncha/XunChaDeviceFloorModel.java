/*
 * Holds one floor of a device patrol plan with its record id, floorId, planId, floorName and
 * status, all read-only strings.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha.devicexuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A floor of a device patrol plan. status "3" means done.
 */
public class XunChaDeviceFloorModel extends BaseModel {

    private String id;
    private String floorId;
    private String planId;
    private String floorName;
    /**
     * status is compared as text, e.g. equals("3") for done; == would compare references.
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getStatus() {
        return status;
    }
}
