/*
 * Shows a short toast with the given text, one call per message.
 */
package com.garletix.lianfirecontrol.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * 短时提示；须在主线程调用
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
