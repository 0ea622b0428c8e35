package com.garletix.lianfirecontrol.bean.recode.user;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

/**
 * A department of the team tree with its sub-departments and members. treeCount is the depth in
 * the tree, set on the client.
 */
public class MyTeamModel extends BaseModel {

    private String name;
    private List<MyTeamModel> children;
    private List<UserInfoModel> userList;
    private int treeCount;

    public String getName() {
        return name;
    }

    public List<MyTeamModel> getChildren() {
        return children;
    }

    public List<UserInfoModel> getUserList() {
        return userList;
    }

    public void setTreeCount(int treeCount) {
        this.treeCount = treeCount;
    }

    /**
     * The row a team tree shows for the department.
     */
    @Override
    public String toString() {
        return name;
    }
}
