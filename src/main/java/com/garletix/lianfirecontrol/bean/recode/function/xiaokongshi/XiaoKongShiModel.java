/*
 * Models a control room as a name, a list of duty records and a list of cameras that reuses
 * JianKongDeviceModel. Both lists are read-only and stay null until filled.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xiaokongshi;

import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;

import java.util.List;

/**
 * A control room with its duty records and cameras.
 */
public class XiaoKongShiModel extends BaseModel {

    private String name;
    private List<XksRecordModel> records;
    /**
     * videos reuses the camera model from the home monitoring package, so camera rows look the
     * same in both places.
     */
    private List<JianKongDeviceModel> videos;

    public String getName() {
        return name;
    }

    public List<XksRecordModel> getRecords() {
        return records;
    }

    public List<JianKongDeviceModel> getVideos() {
        return videos;
    }
}
