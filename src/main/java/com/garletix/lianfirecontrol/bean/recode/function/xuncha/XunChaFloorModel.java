/*
 * Holds one floor record of a patrol with the floor's name, a status, realName and two selection
 * flags. floorName, isAllSelect and currentSelectStatus can be changed on the client, while id,
 * floorId, status and realName are read-only.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A floor record of a patrol: id is the record id, floorId the floor. currentSelectStatus "1"
 * marks a row the user picked.
 */
public class XunChaFloorModel extends BaseModel {

    private String id;
    private String floorId;
    private String floorName;
    private String status;
    private String realName;
    /**
     * isAllSelect has no default, so it stays null until setIsAllSelect runs.
     */
    private String isAllSelect;
    /**
     * Starts as "0" rather than null, so a new row counts as not picked until it is set to "1",
     * and equals checks on it do not meet null.
     */
    private String currentSelectStatus = "0";

    public String getId() {
        return id;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getStatus() {
        return status;
    }

    public String getRealName() {
        return realName;
    }

    public String getIsAllSelect() {
        return isAllSelect;
    }

    public void setIsAllSelect(String isAllSelect) {
        this.isAllSelect = isAllSelect;
    }

    public String getCurrentSelectStatus() {
        return currentSelectStatus;
    }

    public void setCurrentSelectStatus(String currentSelectStatus) {
        this.currentSelectStatus = currentSelectStatus;
    }
}
