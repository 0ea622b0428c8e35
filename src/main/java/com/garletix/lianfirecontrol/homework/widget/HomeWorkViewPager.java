/*
 * ViewPager whose swipe handling can be switched off at run time through setScrollable.
 */
package com.garletix.lianfirecontrol.homework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 题目翻页的 ViewPager，可关闭左右滑动。
 */
public class HomeWorkViewPager extends ViewPager {

    private boolean scrollable = true;

    public HomeWorkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * When disabled, neither method calls super, so swipes never move pages while child views
     * still get their touches; setCurrentItem can still change pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
