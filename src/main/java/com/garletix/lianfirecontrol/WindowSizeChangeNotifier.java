/*
 * Adds an invisible child filling the activity's content frame and forwards its size changes,
 * which track the frame's size, to the listener.
 */
package com.garletix.lianfirecontrol;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 监听窗口尺寸变化（如横竖屏切换）：在页面内容上加一个铺满的透明 View，尺寸变化时回调
 */
public class WindowSizeChangeNotifier {

    public interface OnWindowSizeChangedListener {
        void onWindowSizeChanged(int w, int h, int oldw, int oldh);
    }

    public WindowSizeChangeNotifier(Activity activity, final OnWindowSizeChangedListener listener) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // onSizeChanged also fires at the first layout with oldw and oldh of 0, so the listener
        // gets the starting size too.
        View sizeView = new View(activity) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                listener.onWindowSizeChanged(w, h, oldw, oldh);
            }
        };
        content.addView(sizeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
