/*
 * Holds the reply of getErrorBookList: for each wrong question, its type, text and explanation,
 * plus every option. Each option carries isRight and checked as ints, so a screen can compare the
 * two per option to mark the user's picks against the correct ones.
 */
package com.garletix.lianfirecontrol.bean;

import java.util.List;

/**
 * Wrong questions of a paper with their options, the right ones and the user's choices.
 */
public class ErrorBookListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int questionType;
        private String content;
        private String analysis;
        private List<PaperQuestionAnswerListBean> paperQuestionAnswerList;

        public int getQuestionType() {
            return questionType;
        }

        public String getContent() {
            return content;
        }

        public String getAnalysis() {
            return analysis;
        }

        public List<PaperQuestionAnswerListBean> getPaperQuestionAnswerList() {
            return paperQuestionAnswerList;
        }

        public static class PaperQuestionAnswerListBean {
            private String abc;
            private String content;
            /**
             * Defaults to 0 when absent, so a missing flag and an explicit 0 look alike.
             */
            private int isRight;
            private int checked;
            /**
             * Options carry their own analysis besides the question's, so each can be explained on
             * its own.
             */
            private String analysis;

            public String getAbc() {
                return abc;
            }

            public String getContent() {
                return content;
            }

            public int getIsRight() {
                return isRight;
            }

            public int getChecked() {
                return checked;
            }

            public String getAnalysis() {
                return analysis;
            }
        }
    }
}
