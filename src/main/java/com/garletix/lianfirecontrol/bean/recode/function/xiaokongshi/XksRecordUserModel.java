/*
 * Holds a user's userId, realName and phone through setters only, so callers write the values but
 * cannot read them back through methods here.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class XksRecordUserModel extends BaseModel {

    private String userId;
    private String realName;
    private String phone;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
