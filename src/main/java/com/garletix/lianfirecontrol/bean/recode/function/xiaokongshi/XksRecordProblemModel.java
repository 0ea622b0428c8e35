/*
 * Models one record problem as name, timeStr text, remark and imgUrls. All are read-only strings,
 * with no parsing.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class XksRecordProblemModel extends BaseModel {

    private String name;
    private String timeStr;
    private String remark;
    private String imgUrls;

    public String getName() {
        return name;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgUrls() {
        return imgUrls;
    }
}
