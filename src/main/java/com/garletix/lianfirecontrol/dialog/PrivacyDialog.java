/*
 * Builds a dialog without a title bar from the dialog_privacy layout. setCancelable(false) keeps
 * the back key and outside taps from closing it.
 */
package com.garletix.lianfirecontrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.garletix.lianfirecontrol.R;

/**
 * 首次启动的隐私提示弹窗：提示文字和"不同意"/"同意"两个按钮，文字与点击由调用方设置。
 * 只能通过按钮关闭。
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Window features must be requested before the content view is set, so this call has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
