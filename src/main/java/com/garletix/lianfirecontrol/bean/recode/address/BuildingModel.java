/*
 * Models a building with an id, a name and its floors as children. Only the floor list can be
 * replaced, through setChildren; id and name stay read-only.
 */
package com.garletix.lianfirecontrol.bean.recode.address;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

public class BuildingModel extends BaseModel {

    private String id;
    private String name;
    private List<FloorModel> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FloorModel> getChildren() {
        return children;
    }

    /**
     * Stores the given list itself without copying it, so later changes to that list show here.
     */
    public void setChildren(List<FloorModel> children) {
        this.children = children;
    }
}
