package com.garletix.lianfirecontrol.bean.recode;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * Paging part of a list reply; size and total are kept as text.
 */
public class ListModel extends BaseModel {

    private String size;
    private String total;

    public String getSize() {
        return size;
    }

    public String getTotal() {
        return total;
    }
}
