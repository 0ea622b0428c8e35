/*
 * Wraps a reply whose data is the list of questions of one paper. Each DataBean carries the paper
 * id, question id, type code, text and an answered value. The class has getters only, so the
 * fields are filled by whatever builds the object, not by this class.
 */
package com.garletix.lianfirecontrol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Questions of a paper; questionType 1 is single choice, 2 multiple choice, others true/false.
 */
public class PaperQuestionListBean extends BaseBean {

    /**
     * getData returns this field as stored, so it is null when the reply had no data and callers
     * must check for that.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean implements Serializable, so a single question can be passed wherever a Serializable
     * value is required.
     */
    public static class DataBean implements Serializable {
        private String paperId;
        private String questionId;
        private int questionType;
        private String content;
        private int answered;

        public String getPaperId() {
            return paperId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getQuestionType() {
            return questionType;
        }

        public String getContent() {
            return content;
        }

        public int getAnswered() {
            return answered;
        }
    }
}
