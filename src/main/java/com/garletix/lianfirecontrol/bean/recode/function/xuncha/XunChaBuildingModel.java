/*
 * Links a patrol plan to its floor records. Each building has an id, a name, a recordStatus and
 * children of type XunChaFloorModel, and XunChaPlanModel holds a list of these buildings. Only id
 * and downExpand can be set.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

/**
 * A building of a patrol plan with its floor records. downExpand is kept on the client only.
 */
public class XunChaBuildingModel extends BaseModel {

    private String id;
    private String name;
    private String recordStatus;
    private List<XunChaFloorModel> children;
    /**
     * downExpand is a String flag rather than a boolean, so it is null until set and must be
     * compared with equals.
     */
    private String downExpand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public List<XunChaFloorModel> getChildren() {
        return children;
    }

    public String getDownExpand() {
        return downExpand;
    }

    public void setDownExpand(String downExpand) {
        this.downExpand = downExpand;
    }
}
