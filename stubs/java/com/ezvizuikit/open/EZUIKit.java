// Stand-in for EZUIKit: keeps the app key, the access token and the debug flag.
package com.ezvizuikit.open;

import android.app.Application;

public class EZUIKit {
    private static boolean sDebug;
    private static Application sApplication;
    private static String sAppKey;
    private static String sAccessToken;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void initWithAppKey(Application application, String appKey) {
        sApplication = application;
        sAppKey = appKey;
    }

    public static void setAccessToken(String accessToken) {
        sAccessToken = accessToken;
    }
}
