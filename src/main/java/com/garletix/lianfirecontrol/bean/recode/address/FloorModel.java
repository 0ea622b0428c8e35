/*
 * Models a floor with its id and name, its building's id and name, and its devices as children.
 * Together with BuildingModel and DeviceModel it forms a building, floor and device tree. All
 * fields are read-only.
 */
package com.garletix.lianfirecontrol.bean.recode.address;

import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.recode.device.DeviceModel;

import java.util.List;

public class FloorModel extends BaseModel {

    private String id;
    private String name;
    /**
     * buildingId and buildingName repeat the parent's data, so a floor carries its building's id
     * and name even when it is read on its own.
     */
    private String buildingId;
    private String buildingName;
    private List<DeviceModel> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public List<DeviceModel> getChildren() {
        return children;
    }
}
