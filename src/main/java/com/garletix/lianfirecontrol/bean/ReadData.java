package com.garletix.lianfirecontrol.bean;

/**
 * Marks an article or video as read by the user.
 */
public class ReadData {

    private String articleId;
    private String userId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
