/*
 * Holds one page of a user's handed-in papers from getPaperPageList, with hasNextPage for paging.
 * Scores and right and wrong counts are ints, while the update time and both durations are
 * strings.
 */
package com.garletix.lianfirecontrol.bean;

import java.util.List;

/**
 * A user's handed-in papers of one subject.
 */
public class PaperPageListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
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
            private String subId;
            private String subName;
            private String updateTime;
            /**
             * Strings here, though AppSubPageBean sends totalTime as an int, so any arithmetic on
             * them needs parsing first.
             */
            private String totalTime;
            private String userTime;
            private int userScore;
            /**
             * Both scores are ints, so they compare directly, e.g. 85 >= 60, whereas
             * AppSubPageBean's passScore is a string.
             */
            private int qualifyScore;
            /**
             * Counts default to 0 when absent, so a missing count and a real zero look the same.
             */
            private int rightCount;
            private int errorCount;

            public String getId() {
                return id;
            }

            public String getSubId() {
                return subId;
            }

            public String getSubName() {
                return subName;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getTotalTime() {
                return totalTime;
            }

            public String getUserTime() {
                return userTime;
            }

            public int getUserScore() {
                return userScore;
            }

            public int getQualifyScore() {
                return qualifyScore;
            }

            public int getRightCount() {
                return rightCount;
            }

            public int getErrorCount() {
                return errorCount;
            }
        }
    }
}
