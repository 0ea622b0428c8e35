/*
 * Holds one daily patrol plan: the id and planId, the name, cycle and cycleUnit, a status code,
 * the check start and end times as text, and the buildings to patrol, each holding its floor
 * records. All fields are read-only.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

/**
 * A daily patrol plan. status "0" pending, "1" in progress, "2" done.
 */
public class XunChaPlanModel extends BaseModel {

    /**
     * id and planId are separate fields, and nothing in this class ties one to the other.
     */
    private String id;
    private String planId;
    private String planName;
    /**
     * cycle and cycleUnit are both text and are neither combined nor checked here.
     */
    private String cycle;
    private String cycleUnit;
    private String status;
    /**
     * Start and end times stay strings, so no date parsing or start-before-end check happens here.
     */
    private String checkStartTimeStr;
    private String checkEndTimeStr;
    private List<XunChaBuildingModel> buildingList;

    public String getId() {
        return id;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getCycle() {
        return cycle;
    }

    public String getCycleUnit() {
        return cycleUnit;
    }

    public String getStatus() {
        return status;
    }

    public String getCheckStartTimeStr() {
        return checkStartTimeStr;
    }

    public String getCheckEndTimeStr() {
        return checkEndTimeStr;
    }

    public List<XunChaBuildingModel> getBuildingList() {
        return buildingList;
    }
}
