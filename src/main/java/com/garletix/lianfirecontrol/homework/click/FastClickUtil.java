/*
 * Reports whether a click came within one second of the previous one; every caller shares one
 * static timestamp.
 */
package com.garletix.lianfirecontrol.homework.click;

/**
 * 快速点击判断。
 */
public class FastClickUtil {

    private static final int MIN_DELAY_TIME = 1000;// 两次点击的最短间隔
    private static long lastClickTime;

    /** 距上次点击不到 1 秒时返回 true */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean fast = currentClickTime - lastClickTime < MIN_DELAY_TIME;
        // Updated even for fast clicks, so taps every half second keep returning true.
        lastClickTime = currentClickTime;
        return fast;
    }
}
