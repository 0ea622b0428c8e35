/*
 * Holds one checked item of a duty record. Every field can be set, and all but itemId can also be
 * read, so the object can be filled in code field by field.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * One checked item of a duty record; imgUrls holds the photo links joined with commas.
 */
public class XksRecordItemModel extends BaseModel {

    /**
     * itemId has a setter but no getter, so code outside this class can write it but cannot read
     * it back through a method.
     */
    private String itemId;
    private String itemName;
    /**
     * status is free text here, and no value is checked.
     */
    private String status;
    private String imgUrls;
    private String remark;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    /**
     * Expects the links already joined with commas, e.g. "a.jpg,b.jpg"; no joining or checking
     * happens here.
     */
    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
