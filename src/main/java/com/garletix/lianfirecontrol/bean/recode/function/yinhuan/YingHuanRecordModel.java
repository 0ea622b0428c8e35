/*
 * Holds one YingHuan record: a remark, image URLs packed into a single string, a rectification
 * time that arrives already formatted as a string, and a list of name and phone pairs.
 */
package com.garletix.lianfirecontrol.bean.recode.function.yinhuan;

import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.recode.user.NamePhoneModel;

import java.util.List;

public class YingHuanRecordModel extends BaseModel {

    private String remark;
    private String imgUrls;
    private String rectificationTimeStr;
    private List<NamePhoneModel> userList;

    public String getRemark() {
        return remark;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public String getRectificationTimeStr() {
        return rectificationTimeStr;
    }

    public List<NamePhoneModel> getUserList() {
        return userList;
    }
}
