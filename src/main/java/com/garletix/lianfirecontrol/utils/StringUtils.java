/*
 * Reports whether a string is null or zero-length. A string of only spaces counts as non-empty.
 */
package com.garletix.lianfirecontrol.utils;

public class StringUtils {
    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }
}
