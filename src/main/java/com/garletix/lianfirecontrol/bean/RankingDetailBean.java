/*
 * Holds the reply for one subject's ranking under data. It has six summary figures kept as
 * strings, the current user's own row, and the list of rows. The user's row and the list rows
 * share the SubUserListBean type. Getters only, so the object is filled from outside.
 */
package com.garletix.lianfirecontrol.bean;

import java.util.List;

/**
 * Figures and ranking of one subject; subUser is the current user's row.
 */
public class RankingDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All six summary figures are Strings, so any arithmetic or sorting needs parsing first;
         * in plain string order "12" sorts before "9".
         */
        private String sumCount;
        private String examCount;
        private String passCount;
        private String maxScore;
        private String minScore;
        private String aveScore;
        /**
         * subUser reuses SubUserListBean, so the user's own row has exactly the same fields as
         * each row in subUserList.
         */
        private SubUserListBean subUser;
        /**
         * getSubUserList returns this field as is, so it is null when the reply leaves the list
         * out.
         */
        private List<SubUserListBean> subUserList;

        public String getSumCount() {
            return sumCount;
        }

        public String getExamCount() {
            return examCount;
        }

        public String getPassCount() {
            return passCount;
        }

        public String getMaxScore() {
            return maxScore;
        }

        public String getMinScore() {
            return minScore;
        }

        public String getAveScore() {
            return aveScore;
        }

        public SubUserListBean getSubUser() {
            return subUser;
        }

        public List<SubUserListBean> getSubUserList() {
            return subUserList;
        }

        public static class SubUserListBean {
            /**
             * ranking is text rather than a number, so it must be parsed before it is compared
             * numerically.
             */
            private String ranking;
            private String realName;
            /**
             * tryCount is the only int in a row, while maxScore next to it is a String.
             */
            private int tryCount;
            private String maxScore;
            private String imgUrl;

            public String getRanking() {
                return ranking;
            }

            public String getRealName() {
                return realName;
            }

            public int getTryCount() {
                return tryCount;
            }

            public String getMaxScore() {
                return maxScore;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
