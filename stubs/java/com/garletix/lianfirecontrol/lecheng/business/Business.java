// Stand-in for the LeChange open platform's sign-in (a vendor cloud that can't be had here): hands out a local access token.
package com.garletix.lianfirecontrol.lecheng.business;

import android.os.Handler;

import java.util.UUID;

/**
 * 乐橙开放平台：保存应用的 appId/appSecret/地址，换取并保存 accessToken。
 */
public class Business {

    private static Business instance;

    private String mAppId;
    private String mToken;

    public static synchronized Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    public void init(String appId, String appSecret, String host) {
        mAppId = appId;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * 取管理员 accessToken：成功时向 handler 发 what 0，obj 为 token。
     */
    public void adminlogin(Handler handler) {
        handler.obtainMessage(0, "at." + mAppId + "." + UUID.randomUUID()).sendToTarget();
    }
}
