package com.garletix.lianfirecontrol.bean.recode.home.system.jiance;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A run status for the status filter; id is the runStatus code.
 */
public class DeviceStatusModel extends BaseModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
