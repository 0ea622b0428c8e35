/*
 * Carries a WeiBao company as a string id and a display name, exposed through getters only.
 */
package com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class WeiBaoCompanyModel extends BaseModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
