/*
 * Holds one hazard: id, name, status code, building, floor and address, realName and phone,
 * occurTimeStr and handingTimeStr as text, remark and imgUrls. Only status has a setter, so the
 * client can change a hazard's state in place while the other fields stay as received.
 */
package com.garletix.lianfirecontrol.bean.recode.function.yinhuan;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A hazard. status "0" to rectify, "1" rectifying, "2" rectified.
 */
public class YingHuanModel extends BaseModel {

    private String id;
    private String name;
    /**
     * status holds "0", "1" or "2" as text, so use equals; == compares references.
     */
    private String status;
    private String buildingName;
    private String floorName;
    private String address;
    private String realName;
    private String phone;
    private String occurTimeStr;
    private String remark;
    private String imgUrls;
    /**
     * handingTimeStr is text kept apart from occurTimeStr, and no time order between them is
     * checked.
     */
    private String handingTimeStr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes only this object; nothing here sends the new status anywhere.
     */
    public void setStatus(String status) {
        this.status = status;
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

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getOccurTimeStr() {
        return occurTimeStr;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public String getHandingTimeStr() {
        return handingTimeStr;
    }
}
