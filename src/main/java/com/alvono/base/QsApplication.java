package com.alvono.base;

import android.app.Application;

import com.alvono.base.common.http.HttpBuilder;

/**
 * The framework's application base: keeps the running instance for the framework's helpers, and
 * asks the app whether logging is on and how to set up its HTTP requests.
 */
public abstract class QsApplication extends Application {

    private static QsApplication mInstance;

    public static QsApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public abstract boolean isLogOpen();

    public abstract void initHttpAdapter(HttpBuilder builder) throws Exception;
}
