/*
 * Pairs a name with a phone number; YingHuanRecordModel keeps a list of these.
 */
package com.garletix.lianfirecontrol.bean.recode.user;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class NamePhoneModel extends BaseModel {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
