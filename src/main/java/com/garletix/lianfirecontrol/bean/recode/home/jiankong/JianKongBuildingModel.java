/*
 * Describes a building in the camera tree: its name, its device count and its floors as children,
 * each JianKongFloorModel in turn holding that floor's cameras.
 */
package com.garletix.lianfirecontrol.bean.recode.home.jiankong;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

public class JianKongBuildingModel extends BaseModel {

    private String id;
    private String name;
    private int deviceNum;
    private List<JianKongFloorModel> children;

    public String getName() {
        return name;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public List<JianKongFloorModel> getChildren() {
        return children;
    }
}
