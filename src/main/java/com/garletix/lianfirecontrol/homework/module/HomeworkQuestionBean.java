/*
 * Serializable holder for one question's text, options, the user's picks and review data.
 * QuestionPagerAdapter changes its answer fields in place as options are tapped.
 */
package com.garletix.lianfirecontrol.homework.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a paper as the question pages show it. answer holds the picked option
 * positions, answerId the option ids, metas the option texts.
 */
public class HomeworkQuestionBean implements Serializable {

    /**
     * Public as well as reached through getType and setType; both paths touch the same field.
     */
    public HomeworkQuestionTypeBean type;
    private String stem;
    private ArrayList<String> metas;
    /**
     * The adapter compares entries by string equality, so each must be the exact position text,
     * for example "0".
     */
    private ArrayList<String> answer;
    /**
     * onOptionClick keeps this true while answer is non-empty; it is read through isAnswer().
     */
    private boolean isAnswer;
    /**
     * answerId and checked are only joined with commas for display on the review page.
     */
    private ArrayList<String> answerId;
    private ArrayList<String> checked;
    private int answered;
    private String paperId;
    private String questionId;
    private String analysis;
    private String titleAnalysis;

    public HomeworkQuestionTypeBean getType() {
        return type;
    }

    public void setType(HomeworkQuestionTypeBean type) {
        this.type = type;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public ArrayList<String> getMetas() {
        return metas;
    }

    public void setMetas(ArrayList<String> metas) {
        this.metas = metas;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * This boolean overload of setAnswer sets the isAnswer flag, not the answer list.
     */
    public void setAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public ArrayList<String> getAnswerId() {
        return answerId;
    }

    public void setAnswerId(ArrayList<String> answerId) {
        this.answerId = answerId;
    }

    public ArrayList<String> getChecked() {
        return checked;
    }

    public void setChecked(ArrayList<String> checked) {
        this.checked = checked;
    }

    public int getAnswered() {
        return answered;
    }

    public void setAnswered(int answered) {
        this.answered = answered;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getTitleAnalysis() {
        return titleAnalysis;
    }

    public void setTitleAnalysis(String titleAnalysis) {
        this.titleAnalysis = titleAnalysis;
    }
}
