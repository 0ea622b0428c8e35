/*
 * Holds one page of the user's exam records. data carries a hasNextPage flag and the list of rows,
 * one row per subject. Each row has the subject id, name, startTime text, maxScore as text and the
 * passed code. Getters only.
 */
package com.garletix.lianfirecontrol.bean;

import java.util.List;

/**
 * The user's exam records, one per subject; passed 0 failed, 1 passed, other absent.
 */
public class SubUserPageListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A pager can use hasNextPage to decide whether to ask for the next page; the field stays
         * false unless it is set.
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
            private String subId;
            private String name;
            private String startTime;
            private String maxScore;
            /**
             * When passed is never set it keeps Java's default of 0, which the codes above read as
             * failed.
             */
            private int passed;

            public String getSubId() {
                return subId;
            }

            public String getName() {
                return name;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getMaxScore() {
                return maxScore;
            }

            public int getPassed() {
                return passed;
            }
        }
    }
}
