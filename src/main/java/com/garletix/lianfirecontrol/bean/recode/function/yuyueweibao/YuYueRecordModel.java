/*
 * Holds one handling step of a YuYue booking: the person's real name and phone, the repair company
 * name, creation time, a remark and images kept as one string.
 */
package com.garletix.lianfirecontrol.bean.recode.function.yuyueweibao;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class YuYueRecordModel extends BaseModel {

    private String realName;
    private String userPhone;
    private String repairCompanyName;
    private String createTime;
    private String remark;
    private String imgs;

    public String getRealName() {
        return realName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getRepairCompanyName() {
        return repairCompanyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgs() {
        return imgs;
    }
}
