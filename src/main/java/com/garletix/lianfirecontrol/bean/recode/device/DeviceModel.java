/*
 * Models one device as equId, name and address, all read-only strings. FloorModel holds these
 * devices as its children.
 */
package com.garletix.lianfirecontrol.bean.recode.device;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class DeviceModel extends BaseModel {

    private String equId;
    private String name;
    private String address;

    public String getEquId() {
        return equId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
