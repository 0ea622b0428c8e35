/*
 * Creates one shared InitView on the first instance() call, with no locking. It sets up common
 * views: a refresh header built in code and a clickable loading overlay.
 */
package com.garletix.lianfirecontrol.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 公共视图的初始化。
 */
public class InitView {

    private static InitView mInitView;

    public static InitView instance() {
        if (mInitView == null) {
            mInitView = new InitView();
        }
        return mInitView;
    }

    /** 下拉刷新的头部：白底上居中的转圈进度 */
    public void initSuperSwipeLayout(SuperSwipeRefreshLayout swipeLayout) {
        Context context = swipeLayout.getContext();
        FrameLayout headerView = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // The container this header goes into is measured to full width by header height, so the
        // wrap-content spinner is centred in that strip.
        headerView.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        swipeLayout.setHeaderView(headerView);
        swipeLayout.setHeaderViewBackgroundColor(Color.WHITE);
    }

    /** 加载中的遮罩拦下点击，不让点击落到下面的内容上 */
    public void initProgressBar(Context context, View progressView) {
        progressView.setClickable(true);
    }
}
