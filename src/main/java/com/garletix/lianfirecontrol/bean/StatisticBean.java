package com.garletix.lianfirecontrol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Statistics reply; HomeTendModel2 uses its supervise-alarm parts.
 */
public class StatisticBean implements Serializable {

    private DataBean data;

    public static class DataBean implements Serializable {
        private List<SuperviseAlarmBean> superviseAlarm;
        private SuperviseAlarmCountBean superviseAlarmCount;

        public static class SuperviseAlarmBean implements Serializable {
            private String warnTime;
            private String warnSum;
        }

        public static class SuperviseAlarmCountBean implements Serializable {
            private Count count;
        }
    }
}
