/*
 * Holds a video access token together with its expiry time, which is kept as a string.
 */
package com.garletix.lianfirecontrol.bean.recode.home.jiankong;

import com.garletix.lianfirecontrol.bean.BaseModel;

public class VideoTokenModel extends BaseModel {

    private String accessToken;
    private String expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
