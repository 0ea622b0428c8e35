/*
 * Carries the result of one handed-in paper under data: the paper and subject ids, the subject
 * name, the userTime text, the user's score next to the pass score, and counts of right and wrong
 * answers. All fields are read-only.
 */
package com.garletix.lianfirecontrol.bean;

/**
 * Result of a handed-in paper.
 */
public class PaperResultBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String subId;
        private String subName;
        private String userTime;
        /**
         * Both scores are ints, and pass or fail is not stored here, so callers decide it by
         * comparing userScore with passScore.
         */
        private int userScore;
        private int passScore;
        /**
         * rightCount and errorCount are kept apart, and their sum is not stored anywhere in this
         * class.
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

        public String getUserTime() {
            return userTime;
        }

        public int getUserScore() {
            return userScore;
        }

        public int getPassScore() {
            return passScore;
        }

        public int getRightCount() {
            return rightCount;
        }

        public int getErrorCount() {
            return errorCount;
        }
    }
}
