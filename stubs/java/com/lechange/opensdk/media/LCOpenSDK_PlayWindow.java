// Stand-in for the LeChange open SDK play window: puts a plain black view into the given container and takes the play calls; no stream is played.
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/** playRtspReal returns 0, or -1 (an error) when the token or the device is empty. */
public class LCOpenSDK_PlayWindow {
    private View mWindow;
    private String mDeviceId;
    private int mChannelId;
    private boolean mPlaying;

    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        mWindow = new View(context);
        mWindow.setBackgroundColor(Color.BLACK);
        parent.addView(mWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int playRtspReal(String token, String deviceId, String encryptKey, int channelId, int bateMode, boolean isOpt) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            return -1;
        }
        mDeviceId = deviceId;
        mChannelId = channelId;
        mPlaying = true;
        return 0;
    }

    public int stopRtspReal() {
        mPlaying = false;
        return 0;
    }
}
