/*
 * Describes one record for a class and a control room: ids and names for the company, class and
 * room, the class start, end and finish times, image and signature strings, a status, and three
 * lists of items, problems and users. Every member is a plain field behind a getter and setter, so
 * nothing is computed or checked here and any field may be null until set. Getters return the
 * stored references, so a caller that changes a returned list changes this record.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

public class XksRecordModel extends BaseModel {
    //主键id
    private String id;
    //受检单位id
    private String companyId;
    //班组id
    private String classId;
    //控制室id
    private String controlRoomId;
    //班组名称
    private String className;
    //控制室名称
    private String roomName;
    // 所在位置
    private String address;
    // 开班时间
    private String classStartTime;
    // 开班时间
    private String classStartTimeStr;
    // 结班时间
    private String classEndTime;
    // 结班时间
    private String classEndTimeStr;
    // 完成时间
    private String finishTime;
    // 完成时间
    private String finishTimeStr;
    // 设备图片
    private String equImgs;
    // 签名图片
    private String signImg;
    // 状态
    private String status;
    /**
     * Each list stays null until its setter runs; no empty list is created.
     */
    private List<XksRecordItemModel> recordItems;
    /**
     * Problems appear only in this model, not in AddXksRecordModel.
     */
    private List<XksRecordProblemModel> recordProblems;
    private List<XksRecordUserModel> recordUsers;

    public List<XksRecordItemModel> getRecordItems() {
        return recordItems;
    }

    public void setRecordItems(List<XksRecordItemModel> recordItems) {
        this.recordItems = recordItems;
    }

    public List<XksRecordProblemModel> getRecordProblems() {
        return recordProblems;
    }

    public void setRecordProblems(List<XksRecordProblemModel> recordProblems) {
        this.recordProblems = recordProblems;
    }

    public List<XksRecordUserModel> getRecordUsers() {
        return recordUsers;
    }

    public void setRecordUsers(List<XksRecordUserModel> recordUsers) {
        this.recordUsers = recordUsers;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    /**
     * Each time has two String fields kept side by side, such as classEndTime and classEndTimeStr;
     * neither setter updates the other, so a caller that sets one must set its pair to keep them
     * in step.
     */
    public String getClassEndTimeStr() {
        return classEndTimeStr;
    }

    public void setClassEndTimeStr(String classEndTimeStr) {
        this.classEndTimeStr = classEndTimeStr;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassStartTimeStr() {
        return classStartTimeStr;
    }

    public void setClassStartTimeStr(String classStartTimeStr) {
        this.classStartTimeStr = classStartTimeStr;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * controlRoomId and roomName are set separately, and nothing here ties a name to its id.
     */
    public String getControlRoomId() {
        return controlRoomId;
    }

    public void setControlRoomId(String controlRoomId) {
        this.controlRoomId = controlRoomId;
    }

    /**
     * Images are held as one String, not a list, unlike the three record lists.
     */
    public String getEquImgs() {
        return equImgs;
    }

    public void setEquImgs(String equImgs) {
        this.equImgs = equImgs;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getFinishTimeStr() {
        return finishTimeStr;
    }

    public void setFinishTimeStr(String finishTimeStr) {
        this.finishTimeStr = finishTimeStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    /**
     * Status is a free String; no allowed values are enforced here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
