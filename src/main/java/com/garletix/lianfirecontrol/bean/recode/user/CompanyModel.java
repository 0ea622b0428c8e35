package com.garletix.lianfirecontrol.bean.recode.user;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

/**
 * A node of the company tree. itemShow is the expanded state in the switch dialog.
 */
public class CompanyModel extends BaseModel {

    private String id;
    private String name;
    private String parentId;
    private List<CompanyModel> children;
    private boolean itemShow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public List<CompanyModel> getChildren() {
        return children;
    }

    public boolean isItemShow() {
        return itemShow;
    }

    public void setItemShow(boolean itemShow) {
        this.itemShow = itemShow;
    }
}
