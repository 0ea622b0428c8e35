/*
 * Holds a device kind as a string id and a name, read-only.
 */
package com.garletix.lianfirecontrol.bean.recode.home.system.jiance;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class DeviceKindModel extends BaseModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
