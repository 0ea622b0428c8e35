package com.garletix.lianfirecontrol.bean;

/**
 * Request of the classroom list; a null type lists articles and videos alike.
 */
public class ArticleListData {

    private String companyId;
    private String userId;
    private Integer type;
    private int page;
    private int size;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
