/*
 * Describes one clickable item. Four action fields, which override getters of BaseModel, say what
 * a click does. The other fields give the display text, the image and ids; the image comes either
 * as a link in img or as an int in imgResource. Most fields have setters, so an item can be built
 * in code, but buildingId, img and flag are read-only.
 */
package com.garletix.lianfirecontrol.bean.recode;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.HashMap;

/**
 * An action item: actionType picks what setClickAction does, the rest is shown or passed on.
 */
public class BannerModel extends BaseModel {

    private String actionType;
    private String actionValue;
    private String actionTitle;
    /**
     * The field is typed as HashMap, not Map, so setActionParams only takes that concrete type; it
     * stays null unless set.
     */
    private HashMap<String, String> actionParams;

    private String id;
    private String buildingId;
    private String statusId;
    private String title;
    private String viceTitle;
    private String img;
    /**
     * imgResource is 0 until setImgResource runs.
     */
    private int imgResource;
    private String flag;

    /**
     * Overrides BaseModel, so code that handles any BaseModel reads this item's own actionType.
     */
    @Override
    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    @Override
    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    /**
     * Returns the stored map itself, so any change the caller makes to it shows in this item.
     */
    @Override
    public HashMap<String, String> getActionParams() {
        return actionParams;
    }

    public void setActionParams(HashMap<String, String> actionParams) {
        this.actionParams = actionParams;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public void setViceTitle(String viceTitle) {
        this.viceTitle = viceTitle;
    }

    public String getImg() {
        return img;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getFlag() {
        return flag;
    }
}
