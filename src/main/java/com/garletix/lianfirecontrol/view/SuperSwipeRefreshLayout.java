/*
 * Keeps two children: a header container added in the constructor, and the first other child as
 * the content target. One value, mOffset, drives the layout: the target is shifted down by it, and
 * the header sits right above the target. onInterceptTouchEvent starts a drag only when the target
 * cannot scroll further that way, and onTouchEvent then moves the offset with damping and reports
 * to the listener. Once a refresh starts, the host must call setRefreshing(false), since both
 * touch methods ignore input while refreshing.
 */
package com.garletix.lianfirecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新布局：持有一个内容视图（列表、滚动视图或网页），铺满整个布局。
 * 内容在顶部时下拉露出头部，拉过头部高度后松手即刷新；内容在底部时上推，松手后复位。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    private static final int HEADER_HEIGHT_DP = 50;

    private FrameLayout mHeadViewContainer;
    private OnSwipeRefreshListener mListener;
    private int mHeaderHeight;
    private int mTouchSlop;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPushing;// 上推（true）或下拉（false）
    private boolean mPullEnable;
    private float mInitialY;
    private int mOffset;// 内容视图的下移距离，上推时为负

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Truncated to whole pixels, so 50dp at density 2.75 gives 137px. This is also the damped
        // pull distance needed to arm a refresh.
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadViewContainer = new FrameLayout(context);
        mHeadViewContainer.setVisibility(INVISIBLE);
        // Added before any inflated children, so it is child 0 and getTarget picks the first child
        // after it.
        addView(mHeadViewContainer);
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeadViewContainer.removeAllViews();
        mHeadViewContainer.addView(headerView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHeaderViewBackgroundColor(int color) {
        mHeadViewContainer.setBackgroundColor(color);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mPullEnable = false;
        // The move is immediate, with no animation. Refreshing holds the header fully open;
        // otherwise everything snaps back to offset 0.
        moveTo(refreshing ? mHeaderHeight : 0);
    }

    private void moveTo(int offset) {
        mOffset = offset;
        // The header shows only for a downward offset. On a push the offset is negative, and the
        // gap opens below the target instead.
        mHeadViewContainer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        requestLayout();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeadViewContainer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** 视图或其可见的子视图还能否沿 direction 方向（-1 向上，1 向下）滚动 */
    private boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // Checking visible descendants covers a scrollable list wrapped in a plain layout. A true
        // result for direction -1 means the content is not yet at its top.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The header is always exactly full width by mHeaderHeight, and the target is exactly the
        // layout's own size, whatever their layout params say.
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // The header's bottom edge is the target's top. At offset 0 the header lies just above the
        // visible area; at offset 137 it spans 0 to 137, and the target starts at 137 with its
        // full height.
        mHeadViewContainer.layout(0, mOffset - mHeaderHeight, width, mOffset);
        View target = getTarget();
        if (target != null) {
            target.layout(0, mOffset, width, mOffset + (b - t));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || mRefreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - mInitialY, target);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Returning true once a drag starts takes the rest of the gesture from the target, which
        // then receives a cancel. Until then the target scrolls normally.
        return mBeingDragged;
    }

    private void startDragIfNeeded(float dy, View target) {
        if (mBeingDragged) {
            return;
        }
        // The direction is fixed by the first move past the slop: down at the target's top means
        // pull, and up at its bottom means push. Later moves in the same drag don't change it.
        if (dy > mTouchSlop && !canScroll(target, -1)) {
            mBeingDragged = true;
            mPushing = false;
        } else if (dy < -mTouchSlop && !canScroll(target, 1)) {
            mBeingDragged = true;
            mPushing = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || mRefreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                startDragIfNeeded(dy, target);
                if (mBeingDragged) {
                    // 阻尼：手指移动距离的一半，最多两倍头部高度
                    int distance = (int) Math.min(Math.abs(dy) / 2, mHeaderHeight * 2);
                    // With a 137px header, a 200px move gives 100px, 400px gives 200px, and
                    // anything past 548px stays at 274px. dy is measured from DOWN, so the slop
                    // distance counts toward it.
                    if (mPushing) {
                        moveTo(dy < 0 ? -distance : 0);
                        if (mListener != null) {
                            mListener.onPushDistanceMoreAction(dy < 0 ? distance : 0);
                        }
                    } else {
                        moveTo(dy > 0 ? distance : 0);
                        // The refresh is armed once the damped distance reaches the header height,
                        // e.g. 137px after 274px of finger travel. The listener hears only changes
                        // of that state.
                        boolean enable = dy > 0 && distance >= mHeaderHeight;
                        if (enable != mPullEnable) {
                            mPullEnable = enable;
                            if (mListener != null) {
                                mListener.onPullEnableMoreAction(enable);
                            }
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Only a release while armed on a pull refreshes; a push or a cancel always
                    // snaps back.
                    boolean refresh = !mPushing && mPullEnable && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    // setRefreshing runs before onSwipeRefresh, so the listener already sees
                    // isRefreshing() true and the header open.
                    setRefreshing(refresh);
                    if (refresh && mListener != null) {
                        mListener.onSwipeRefresh();
                    }
                }
                return true;
        }
        return true;
    }

    public interface OnSwipeRefreshListener {
        /** 下拉超过头部高度后松手 */
        void onSwipeRefresh();

        /** 下拉时是否已拉过头部高度（松手即刷新） */
        void onPullEnableMoreAction(boolean enable);

        /** 上推的距离 */
        void onPushDistanceMoreAction(int distance);
    }
}
