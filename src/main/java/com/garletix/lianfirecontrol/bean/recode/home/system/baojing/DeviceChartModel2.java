/*
 * Declares an empty subclass of BaseModel that adds no fields or methods.
 */
package com.garletix.lianfirecontrol.bean.recode.home.system.baojing;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class DeviceChartModel2 extends BaseModel {
}
