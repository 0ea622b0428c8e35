/*
 * Holds one page of exam subjects from getAppSubPageList, with hasNextPage telling the caller
 * whether to fetch another. Counts and scores come as strings, while status, totalTime and
 * triesLimit are ints.
 */
package com.garletix.lianfirecontrol.bean;

import java.util.List;

/**
 * Exam subjects; status 0 means not started.
 */
public class AppSubPageBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * False both on the last page and when the field is missing from the reply.
         */
        private boolean hasNextPage;
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            /**
             * Through the lenient converter an empty string here reads as 0, which shows the same
             * as not started.
             */
            private int status;
            private String startTimeStr;
            private String totalCount;
            private String passScore;
            private String totalScore;
            /**
             * An int here, although PaperPageListBean sends its totalTime as a string.
             */
            private int totalTime;
            private int triesLimit;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public String getStartTimeStr() {
                return startTimeStr;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public String getPassScore() {
                return passScore;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public int getTotalTime() {
                return totalTime;
            }

            public int getTriesLimit() {
                return triesLimit;
            }
        }
    }
}
