package com.garletix.lianfirecontrol.bean.recode.home.system.jiance;

import com.garletix.lianfirecontrol.bean.recode.BannerModel;

/**
 * A floor for the floor filter. The filter list holds BannerModels and reads id and title, so a
 * floor is one.
 */
public class DeviceFloorModel extends BannerModel {
}
