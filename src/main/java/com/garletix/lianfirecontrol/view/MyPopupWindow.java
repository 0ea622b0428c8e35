/*
 * PopupWindow subclass that passes the content view, width and height straight to PopupWindow.
 */
package com.garletix.lianfirecontrol.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 列表弹窗。
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
