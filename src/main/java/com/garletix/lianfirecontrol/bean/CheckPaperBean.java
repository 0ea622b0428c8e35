package com.garletix.lianfirecontrol.bean;

/**
 * The user's unfinished paper, or null data when there is none; totalTime is the time left in minutes.
 */
public class CheckPaperBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int totalTime;

        public String getId() {
            return id;
        }

        public int getTotalTime() {
            return totalTime;
        }
    }
}
