/*
 * Turns the dark status-bar text flag on or off through MIUI window classes reached by reflection,
 * on the Window taken from the activity at construction.
 */
package com.garletix.lianfirecontrol.manager;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏字体深浅色：系统标志由页面自己设置，这里补上 MIUI 的深色字体标志（其他系统上不做任何事）
 */
public class SystemBarTintManager {

    private final Window mWindow;

    public SystemBarTintManager(Activity activity) {
        mWindow = activity.getWindow();
    }

    public void setStatusBarDarkMode(boolean darkMode, Activity activity) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = mWindow.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is always the second argument; the first is the same flag for dark text and
            // 0 for light text.
            setExtraFlags.invoke(mWindow, darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // 非 MIUI 系统
        }
    }
}
