package com.garletix.lianfirecontrol.bean.recode.home;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A monitoring system tile. logoImgRes is a local image used when logoUri is not a web link.
 */
public class HomeJianCeModel extends BaseModel {

    private String id;
    private String sysName;
    private String logoUri;
    private int logoImgRes;

    public String getId() {
        return id;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public int getLogoImgRes() {
        return logoImgRes;
    }

    public void setLogoImgRes(int logoImgRes) {
        this.logoImgRes = logoImgRes;
    }
}
