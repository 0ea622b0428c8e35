/*
 * Formats the current time, counts whole hours since a date, and turns a second count into a
 * clock-style string.
 */
package com.garletix.lianfirecontrol.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 按给定格式返回当前时间，如 "yyyy-MM-dd" 得到 "2024-05-01"
     */
    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 给定时间距现在的整小时数（向下取整）
     */
    public static long getDifferenceHours(Date date) {
        // Long division truncates toward zero: 150 minutes ago gives 2, and a date 90 minutes
        // ahead gives -1.
        return (System.currentTimeMillis() - date.getTime()) / (60 * 60 * 1000);
    }

    /**
     * 秒数转成倒计时文字：5400 得到 "01:30:00"，不足一小时为 "mm:ss"，如 75 得到 "01:15"
     */
    public static String stringForTime(int seconds) {
        int hours = seconds / 3600;
        // For 3725, 3725/60 = 62 and 62 % 60 = 2 minutes, leaving 1 hour and 5 seconds.
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }
}
