// Stand-in for EZUIKit's player view: plays nothing; it reports prepared once it has an address and playing on startPlay, or a play failure for an empty address.
package com.ezvizuikit.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;

/**
 * Callbacks come on the main thread. getStatus is 0 before play, 3 while playing and 2 once
 * stopped, as in the library. The loading view shows until play starts or fails. An empty
 * address fails with "UE102".
 */
public class EZUIPlayer extends RelativeLayout {
    private static final int STATUS_INIT = 0;
    private static final int STATUS_STOP = 2;
    private static final int STATUS_PLAY = 3;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EZUIPlayerCallBack mCallBack;
    private View mLoadingView;
    private String mUrl;
    private int mStatus = STATUS_INIT;
    private float mRatio;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingView(View view) {
        mLoadingView = view;
        addView(view);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        mCallBack = callBack;
    }

    public void setUrl(String url) {
        mUrl = url;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(mUrl)) {
                    hideLoading();
                    mCallBack.onPlayFail(new EZUIError("UE102"));
                } else {
                    mCallBack.onPrepared();
                }
            }
        });
    }

    public void startPlay() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mStatus = STATUS_PLAY;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (mCallBack != null) {
                    mCallBack.onPlaySuccess();
                }
            }
        });
    }

    public void stopPlay() {
        mStatus = STATUS_STOP;
    }

    /** Nothing is reported after release. */
    public void releasePlayer() {
        mHandler.removeCallbacksAndMessages(null);
        mCallBack = null;
        mStatus = STATUS_STOP;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    private void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
    }

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar calendar);

        void onPlayFinish();
    }
}
