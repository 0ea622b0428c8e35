/*
 * Describes one message type with a message count, an id, a name and a url, all stored as strings
 * behind getters and setters.
 */
package com.garletix.lianfirecontrol.bean.recode.message;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class MessageTypeModel extends BaseModel {

    /**
     * The count is held as text, so any arithmetic on it needs a parse first.
     */
    private String msgNum;
    private String id;
    private String name;
    private String url;

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    /**
     * The accessors are named msgTypeId and msgTypeName, but they read and write the plain fields
     * id and name.
     */
    public String getMsgTypeId() {
        return id;
    }

    public void setMsgTypeId(String msgTypeId) {
        this.id = msgTypeId;
    }

    public String getMsgTypeName() {
        return name;
    }

    public void setMsgTypeName(String msgTypeName) {
        this.name = msgTypeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
