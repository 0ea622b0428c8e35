/*
 * Models one patrol question record with name, content, remark, address, building and floor names,
 * status and imgUrls, all read-only strings.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class XunChaQuestionModel extends BaseModel {

    private String name;
    private String content;
    private String remark;
    private String address;
    private String buildingName;
    private String floorName;
    /**
     * status is text, and its codes are not set out in this class; compare it with equals, not ==.
     */
    private String status;
    private String imgUrls;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddress() {
        return address;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getStatus() {
        return status;
    }

    public String getImgUrls() {
        return imgUrls;
    }
}
