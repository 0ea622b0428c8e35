package com.alvono.base.common.widget.toast;

import android.widget.Toast;

import com.alvono.base.QsApplication;

/**
 * Short toast through the application context, so callers need no context of their own.
 */
public class QsToast {

    public static void show(String text) {
        Toast.makeText(QsApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
