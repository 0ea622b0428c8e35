/*
 * Holds five alarm counts, risk, fire, early, fault and supervise, each as a String behind a plain
 * getter and setter.
 */
package com.garletix.lianfirecontrol.bean.recode.home;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class HomeCountModel extends BaseModel {
    //风险数量
    private String riskCount;
    //火警数量
    private String fireCount;
    //早期数量
    private String earlyCount;
    //故障数量
    private String faultCount;
    //监管数量
    private String superviseCount;

    /**
     * Counts are kept as text and never parsed here, so a caller doing arithmetic must convert
     * them and handle null or non-numeric values itself.
     */
    public String getRiskCount() {
        return riskCount;
    }

    public void setRiskCount(String riskCount) {
        this.riskCount = riskCount;
    }

    public String getFireCount() {
        return fireCount;
    }

    public void setFireCount(String fireCount) {
        this.fireCount = fireCount;
    }

    public String getEarlyCount() {
        return earlyCount;
    }

    public void setEarlyCount(String earlyCount) {
        this.earlyCount = earlyCount;
    }

    public String getFaultCount() {
        return faultCount;
    }

    public void setFaultCount(String faultCount) {
        this.faultCount = faultCount;
    }

    public String getSuperviseCount() {
        return superviseCount;
    }

    public void setSuperviseCount(String superviseCount) {
        this.superviseCount = superviseCount;
    }
}
