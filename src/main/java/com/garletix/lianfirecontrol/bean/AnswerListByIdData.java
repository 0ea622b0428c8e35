/*
 * Plain holder of a paper ID and a paper question ID, both strings, stored and returned with no
 * checks.
 */
package com.garletix.lianfirecontrol.bean;

public class AnswerListByIdData {

    private String paperId;
    private String paperQuestionId;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperQuestionId() {
        return paperQuestionId;
    }

    public void setPaperQuestionId(String paperQuestionId) {
        this.paperQuestionId = paperQuestionId;
    }

}
