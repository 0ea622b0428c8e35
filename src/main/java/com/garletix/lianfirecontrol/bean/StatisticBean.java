/*
 * Models a statistics reply. data holds a list of supervise-alarm entries, each a warnTime and
 * warnSum pair stored as text, plus a count block that wraps a single Count object. Each nested
 * class implements Serializable.
 */
package com.garletix.lianfirecontrol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Statistics reply; HomeTendModel2 uses its supervise-alarm parts.
 */
public class StatisticBean implements Serializable {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<SuperviseAlarmBean> superviseAlarm;
        private SuperviseAlarmCountBean superviseAlarmCount;

        public List<SuperviseAlarmBean> getSuperviseAlarm() { return superviseAlarm; }

        public SuperviseAlarmCountBean getSuperviseAlarmCount() { return superviseAlarmCount; }

        public static class SuperviseAlarmBean implements Serializable {
            private String warnTime;
            /**
             * warnSum is text, so any numeric use such as totals or chart heights needs parsing
             * first.
             */
            private String warnSum;

            public String getWarnTime() { return warnTime; }

            public String getWarnSum() { return warnSum; }
        }

        public static class SuperviseAlarmCountBean implements Serializable {
            /**
             * This wrapper only adds one level, so readers go through
             * getSuperviseAlarmCount().getCount() and must check both steps for null.
             */
            private Count count;

            public Count getCount() { return count; }
        }
    }
}
