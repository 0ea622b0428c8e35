/*
 * Hands every touch that a child view receives to the stored parent's onTouchEvent. When the
 * parent consumes the touch, onTouch returns true and the child's own touch handling is skipped.
 */
package com.garletix.lianfirecontrol.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 把内层列表空白处的触摸交给外层条目视图，使点击落在条目上。
 */
public class ChildTouchListener implements View.OnTouchListener {

    private View mParentView;

    public ChildTouchListener(View parentView) {
        mParentView = parentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mParentView.onTouchEvent(event);
    }
}
