/*
 * Describes a floor in the camera tree: id, name, the id of the building it belongs to, a CAD
 * drawing URI, and its cameras as JianKongDeviceModel children.
 */
package com.garletix.lianfirecontrol.bean.recode.home.jiankong;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

public class JianKongFloorModel extends BaseModel {

    private String id;
    private String name;
    /**
     * Links the floor back to its JianKongBuildingModel by id.
     */
    private String buildingId;
    private String cadUri;
    private List<JianKongDeviceModel> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getCadUri() {
        return cadUri;
    }

    public List<JianKongDeviceModel> getChildren() {
        return children;
    }
}
