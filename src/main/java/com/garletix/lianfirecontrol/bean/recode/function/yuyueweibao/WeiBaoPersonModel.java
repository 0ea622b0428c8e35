/*
 * Carries one WeiBao person: user id, real name and phone, all strings, with getters and no
 * setters.
 */
package com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class WeiBaoPersonModel extends BaseModel {

    private String userId;
    private String realName;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }
}
