/*
 * A Handler base class that holds its context only weakly, so queued messages do not keep that
 * context alive. handleMessage passes each message to the subclass's dealWithMsg only while the
 * context has not been collected.
 */
package com.garletix.lianfirecontrol.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class MyHandler extends Handler {

    private WeakReference<Context> mActivityReference;

    public MyHandler(Context context) {
        mActivityReference = new WeakReference<>(context);
    }

    public abstract void dealWithMsg(Message msg);

    @Override
    public void handleMessage(Message msg) {

        if (mActivityReference.get() != null) {
            dealWithMsg(msg);
        }
    }
}
