/*
 * Models one patrol item as an id, content text and logoUri, all read-only strings.
 */
package com.garletix.lianfirecontrol.bean.recode.function.xuncha;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class XunChaItemModel extends BaseModel {

    private String id;
    private String content;
    /**
     * logoUri is kept as a plain string; no Uri object is built here.
     */
    private String logoUri;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getLogoUri() {
        return logoUri;
    }
}
