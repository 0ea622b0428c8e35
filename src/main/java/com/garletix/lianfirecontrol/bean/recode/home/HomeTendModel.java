/*
 * Holds one trend point whose getters prefer riskSum and createTime, returning warnSum or warnTime
 * only when StringUtils.isEmpty reports the preferred field empty.
 */
package com.garletix.lianfirecontrol.bean.recode.home;

import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.utils.StringUtils;

public class HomeTendModel extends BaseModel {
    //风险数量
    private String riskSum;
    //报警数量
    private String warnSum;
    //创建时间
    private String createTime;
    //报警时间
    private String warnTime;

    /**
     * riskSum has no setter in this class, so setWarnSum changes the result only while riskSum is
     * empty.
     */
    public String getWarnSum() {
        if (StringUtils.isEmpty(riskSum)) {
            return warnSum;
        }
        return riskSum;
    }

    public void setWarnSum(String warnSum) {
        this.warnSum = warnSum;
    }


    public String getWarnTime() {
        if (StringUtils.isEmpty(createTime)) {
            return warnTime;
        }
        return createTime;
    }

    public void setWarnTime(String warnTime) {
        this.warnTime = warnTime;
    }
}
