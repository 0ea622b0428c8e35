/*
 * Carries a record to submit: an id, image and signature strings, and the checked items and
 * signing users, kept as lists of the same item and user types that XksRecordModel holds. Nothing
 * is computed here beyond get and set.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

public class AddXksRecordModel extends BaseModel {
    //主键id
    private String id;
    private String equImgs;//设备
    private String signImg;//签名
    //检查记录列表
    private List<XksRecordItemModel> recordItemList;
    //检查人员签名列表
    private List<XksRecordUserModel> recordUserList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEquImgs() {
        return equImgs;
    }

    public void setEquImgs(String equImgs) {
        this.equImgs = equImgs;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    /**
     * The property is recordItemList here while XksRecordModel names its list recordItems, so the
     * two models expose the same data under different names.
     */
    public List<XksRecordItemModel> getRecordItemList() {
        return recordItemList;
    }

    public void setRecordItemList(List<XksRecordItemModel> recordItemList) {
        this.recordItemList = recordItemList;
    }

    public List<XksRecordUserModel> getRecordUserList() {
        return recordUserList;
    }

    public void setRecordUserList(List<XksRecordUserModel> recordUserList) {
        this.recordUserList = recordUserList;
    }
}
