/*
 * Logs each call twice through an OkHttp interceptor. The request body is copied into a separate
 * buffer and read as UTF-8, and the reply is logged from a peeked copy so the caller still reads
 * the full body.
 */
package com.garletix.lianfirecontrol.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, address, body) and the reply (code, body); both pass on unchanged.
 */
public class RetrofitLogInterceptor implements Interceptor {
    private static final String TAG = "RetrofitLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        Log.e(TAG, "请求: " + request.method() + " " + request.url() + " " + body);
        Response response = chain.proceed(request);
        // peekBody copies at most 1024 × 1024 bytes; longer replies are logged cut short.
        Log.e(TAG, "响应: " + response.code() + " " + request.url() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
