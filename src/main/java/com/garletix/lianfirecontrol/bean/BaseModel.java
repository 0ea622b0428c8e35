/*
 * Base bean for objects that carry navigation data; it is Serializable, and each action accessor
 * returns an empty default that subclasses may override.
 */
package com.garletix.lianfirecontrol.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Bean 基类，基础bean可以是action所处理对象的父类
 *
 */
public class BaseModel implements Serializable {

    /**
     * Fixing this ID keeps the BaseModel part of serialized objects readable after edits; changing
     * it makes Java reject data written earlier.
     */
    private static final long serialVersionUID = 6093588931589776309L;

    /**
     * A new empty HashMap is built on each call, so entries a caller adds never show up in later
     * calls.
     */
    public HashMap<String,String> getActionParams() {
        return new HashMap<>();
    }
    public String getActionValue() {
        return "";
    }
    public String getActionTitle() {
        return "";
    }
    public String getActionType() {
        return "";
    }

}
