/*
 * Carries a list of DeviceChartItemModel entries together with an isEnable value held as a string;
 * each setter stores its value as given and each getter returns it unchanged.
 */
package com.garletix.lianfirecontrol.bean.recode.home.system.baojing;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

public class DeviceChartModel extends BaseModel {
   /**
    * The getter returns this same list reference, so a caller that changes the list also changes
    * what this model holds.
    */
   private List<DeviceChartItemModel> dataList;
   /**
    * Kept as text rather than a boolean, with no check on what it contains.
    */
   private String isEnable;

    public List<DeviceChartItemModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<DeviceChartItemModel> dataList) {
        this.dataList = dataList;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }
}
