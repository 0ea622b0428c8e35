// Stand-in for ihsanbal LoggingInterceptor: hands on to OkHttp's HttpLoggingInterceptor, writing requests and responses to the log under their tags.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {
    private final boolean mLoggable;
    private final HttpLoggingInterceptor mInterceptor;

    private LoggingInterceptor(Builder builder) {
        mLoggable = builder.mLoggable;
        final int priority = builder.mPriority;
        final String requestTag = builder.mRequestTag;
        final String responseTag = builder.mResponseTag;
        mInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // OkHttp starts request lines with "-->" and response lines with "<--", so only
                // "<--" lines get the response tag; header and body lines at wider levels carry no
                // prefix and fall under the request tag.
                Log.println(priority, message.startsWith("<--") ? responseTag : requestTag, message);
            }
        });
        mInterceptor.setLevel(HttpLoggingInterceptor.Level.valueOf(builder.mLevel.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mLoggable ? mInterceptor.intercept(chain) : chain.proceed(chain.request());
    }

    public static class Builder {
        private boolean mLoggable;
        private Level mLevel = Level.BASIC;
        private int mPriority = Log.INFO;
        private String mRequestTag;
        private String mResponseTag;

        public Builder loggable(boolean loggable) {
            mLoggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            mLevel = level;
            return this;
        }

        /** The android.util.Log priority of the lines. */
        public Builder log(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder request(String tag) {
            mRequestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            mResponseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
