/*
 * Holds one message: id, title, content, creation time and read flag, plus the selected flag, the
 * only one of these with a setter.
 */
package com.garletix.lianfirecontrol.bean.recode.message;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A message. readFlag "0" read, "1" unread; selected is the delete-mode tick, kept on the client.
 */
public class MessageListModel extends BaseModel {

    private String id;
    private String title;
    private String content;
    private String createTime;
    /**
     * A string code compared as text, not a boolean.
     */
    private String readFlag;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The flag lives only in this object, so it resets whenever the list is parsed again.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
