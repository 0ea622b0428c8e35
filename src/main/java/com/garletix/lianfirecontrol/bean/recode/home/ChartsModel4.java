/*
 * Nests chart data three levels deep. Each DataListBean is one chart with a name, a percentage
 * flag and its series. Each series has a name and a list of points, and each point is a list of
 * strings. Readers walk dataList, then seriesList, then data, and must parse the strings
 * themselves.
 */
package com.garletix.lianfirecontrol.bean.recode.home;

import com.garletix.lianfirecontrol.bean.BaseModel;

import java.util.List;

/**
 * Device chart data of the isEnable "2" kind: each data entry holds several named series, and
 * each point's value is [x, y].
 */
public class ChartsModel4 extends BaseModel {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean extends BaseModel {
        private String name;
        /**
         * A string flag, not a boolean, so it is compared as text.
         */
        private String isPercentage;
        private List<SeriesListBean> seriesList;

        public String getName() {
            return name;
        }

        public String getIsPercentage() {
            return isPercentage;
        }

        public List<SeriesListBean> getSeriesList() {
            return seriesList;
        }

        public static class SeriesListBean extends BaseModel {
            private String name;
            private List<DataBean> data;

            public String getName() {
                return name;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean extends BaseModel {
                private List<String> value;

                /**
                 * Values stay as strings; a point such as ["3", "12.5"] must be parsed into
                 * numbers before it can be plotted.
                 */
                public List<String> getValue() {
                    return value;
                }
            }
        }
    }
}
