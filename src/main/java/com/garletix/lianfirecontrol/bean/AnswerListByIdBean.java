/*
 * Holds the reply of getAnswerListById: one entry per option of a question, with paperId and
 * questionId linking each back to its paper and question. data is null when the reply carries
 * none, so callers check before iterating.
 */
package com.garletix.lianfirecontrol.bean;

import java.util.List;

/**
 * Options of one paper question; checked is 1 for an option the user chose.
 */
public class AnswerListByIdBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String content;
        private int checked;
        private String paperId;
        private String questionId;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getChecked() {
            return checked;
        }

        public String getPaperId() {
            return paperId;
        }

        public String getQuestionId() {
            return questionId;
        }
    }
}
