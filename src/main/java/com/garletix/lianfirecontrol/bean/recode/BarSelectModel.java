/*
 * Holds one titled group of BannerModel options and the index of the chosen one, as plain get/set
 * state.
 */
package com.garletix.lianfirecontrol.bean.recode;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

public class BarSelectModel extends BaseModel {

    private String title;//每组独立标题
    /**
     * Starts at 0 and is never checked against selectList, so it points at no element while the
     * list is null or empty.
     */
    private int currentPosition = 0;//当前选项索引
    private List<BannerModel> selectList;//每组独立数据

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BannerModel> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<BannerModel> selectList) {
        this.selectList = selectList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
