/*
 * Plain holder for submitting answers, with the same paper and question IDs as AnswerListByIdData
 * plus the answers.
 */
package com.garletix.lianfirecontrol.bean;

public class SubmitAnswerData {

    /**
     * All answers go into one String field rather than a list; this class does no splitting or
     * joining of its own.
     */
    private String answers;
    private String paperId;
    private String paperQuestionId;

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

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
