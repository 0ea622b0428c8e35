/*
 * A BridgeWebView that turns a linked SuperSwipeRefreshLayout on or off as it scrolls. The layout
 * is enabled only at vertical offset 0, and a disabled layout ignores touches, so pulling down
 * mid-page scrolls the page instead.
 */
package com.garletix.lianfirecontrol.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 网页视图：只有滚动到顶部时才允许外层的下拉刷新。
 */
public class GetTopWebView extends BridgeWebView {

    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private boolean mNeedRefresh = true;

    public GetTopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeRefreshLayout(SuperSwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no layout linked, or after setNeedRefresh(false), the layout keeps whatever enabled
        // state it last had.
        if (mSwipeRefreshLayout != null && mNeedRefresh) {
            mSwipeRefreshLayout.setEnabled(t == 0);
        }
    }
}
