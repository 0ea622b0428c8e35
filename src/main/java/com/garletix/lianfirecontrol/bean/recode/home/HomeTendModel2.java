/*
 * Holds a list of supervise alarm points and one supervise alarm count, both typed by nested
 * classes of StatisticBean, with plain getters and setters.
 */
package com.garletix.lianfirecontrol.bean.recode.home;

import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.StatisticBean;

import java.util.List;

public class HomeTendModel2 extends BaseModel {

    private List<StatisticBean.DataBean.SuperviseAlarmBean> superviseAlarm;
    private StatisticBean.DataBean.SuperviseAlarmCountBean superviseAlarmCount;

    public StatisticBean.DataBean.SuperviseAlarmCountBean getSuperviseAlarmCount() {
        return superviseAlarmCount;
    }

    public void setSuperviseAlarmCount(
            StatisticBean.DataBean.SuperviseAlarmCountBean superviseAlarmCount) {
        this.superviseAlarmCount = superviseAlarmCount;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<StatisticBean.DataBean.SuperviseAlarmBean> getSuperviseAlarm() {
        return superviseAlarm;
    }

    public void setSuperviseAlarm(
            List<StatisticBean.DataBean.SuperviseAlarmBean> superviseAlarm) {
        this.superviseAlarm = superviseAlarm;
    }



    /**
     * A separate type from the StatisticBean.DataBean.SuperviseAlarmBean held by superviseAlarm;
     * its warnSum is an int, where HomeTendModel keeps it as a String, and the two classes cannot
     * be assigned to each other.
     */
    public static class SuperviseAlarmBean {
        private String warnTime;
        private int warnSum;

        public int getWarnSum() {
            return warnSum;
        }

        public void setWarnSum(int warnSum) {
            this.warnSum = warnSum;
        }


        public String getWarnTime() {
            return warnTime;
        }

        public void setWarnTime(String warnTime) {
            this.warnTime = warnTime;
        }


    }
}
