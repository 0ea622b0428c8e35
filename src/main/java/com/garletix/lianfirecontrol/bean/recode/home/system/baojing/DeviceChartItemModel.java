/*
 * Describes one device chart: title, unit, a percentage flag and its points. It is flatter than
 * ChartsModel4, since each SeriesListBean is a single point with no named series in between.
 */
package com.garletix.lianfirecontrol.bean.recode.home.system.baojing;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

/**
 * One chart of DeviceChartModel; each point's value is [x, y].
 */
public class DeviceChartItemModel extends BaseModel {

    private String name;
    private String unit;
    private String isPercentage;
    private List<SeriesListBean> seriesList;

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getIsPercentage() {
        return isPercentage;
    }

    public List<SeriesListBean> getSeriesList() {
        return seriesList;
    }

    public static class SeriesListBean extends BaseModel {
        /**
         * The value strings must be parsed before they are plotted.
         */
        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }
}
