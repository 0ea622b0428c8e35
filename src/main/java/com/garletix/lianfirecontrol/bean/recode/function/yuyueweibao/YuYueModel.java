/*
 * Holds one YuYue booking as flat strings: the equipment, its place (building, floor, address),
 * the reporter and their phone, the company, creation time, remark and images. Only status can be
 * changed after parsing, through setStatus; every other field is read-only.
 */
package com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A maintenance booking. status "1" to handle, "2" in maintenance, "3" to confirm, "4" done;
 * appraise "1" once evaluated. userId is the assigned technician.
 */
public class YuYueModel extends BaseModel {

    private String id;
    private String equName;
    private String status;
    /**
     * appraise is kept apart from status, so a booking can reach status "4" and still show as not
     * yet evaluated.
     */
    private String appraise;
    private String buildingName;
    private String floorName;
    private String address;
    private String reporter;
    private String reporterPhone;
    private String companyName;
    private String createTime;
    private String remark;
    /**
     * Images come as one string, not as a list.
     */
    private String imgs;
    private String userId;
    private String repairCompanyId;

    public String getId() {
        return id;
    }

    public String getEquName() {
        return equName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter here; it lets a status change be applied to this object without parsing the
     * booking again.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppraise() {
        return appraise;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getAddress() {
        return address;
    }

    public String getReporter() {
        return reporter;
    }

    public String getReporterPhone() {
        return reporterPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgs() {
        return imgs;
    }

    public String getUserId() {
        return userId;
    }

    public String getRepairCompanyId() {
        return repairCompanyId;
    }
}
