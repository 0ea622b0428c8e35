/*
 * Runs one server request for an activity and routes the reply to a Handler. The constructor fixes
 * the url, the message code what and the handler, plus an optional upload file or POST params. The
 * caller must set a ParseJsonData before starting a request. Each start method first checks the
 * url and connectivity on the calling thread, showing a toast on failure. It then runs the request
 * on AsyncExecutor. On that thread a non-empty body goes to parseJsonData together with the
 * handler and what; otherwise an error toast is posted to the UI thread.
 */
package com.garletix.lianfirecontrol.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.bean.ConstData;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.xh.common.thread.AsyncExecutor;

import java.io.File;
import java.util.HashMap;

/**
 * data访问服务器工具.
 */
public class HttpHelper {
    private BaseActivity activity;
    /**
     * The message code passed to the parser with the handler. The value ConstData.DELE_IMG_WHAT
     * also changes which error toast is shown.
     */
    private int what;
    private Handler handler;
    private ParseJsonData parseJsonData;
    // 网络请求url
    private String url;
    /**
     * Stays false unless the params constructor sets it. When false, a non-JSON request is sent as
     * a GET even if params are present.
     */
    private boolean isPost = false;
    private HashMap<String, String> params;
    // 上传
    private File file;

    /**
     * GET-only setup: no params and no file.
     */
    public HttpHelper(BaseActivity activity, String url, int what, Handler handler) {
        this.activity = activity;
        this.url = url;
        this.what = what;
        this.handler = handler;
    }

    /**
     * Upload setup, used with getHttpFileRequest; the other fields keep their defaults.
     */
    public HttpHelper(BaseActivity activity, String url, int what, Handler handler, File file) {
        this.activity = activity;
        this.url = url;
        this.what = what;
        this.handler = handler;
        this.file = file;
    }

    /**
     * Form or JSON POST setup. For a JSON request, params must hold the serialized body under
     * "jsonObject".
     */
    public HttpHelper(BaseActivity activity, String url, int what, Handler handler, boolean isPost, HashMap<String, String> params) {
        this.activity = activity;
        this.url = url;
        this.what = what;
        this.handler = handler;
        this.isPost = isPost;
        this.params = params;
    }

    public ParseJsonData getParseJsonData() {
        return parseJsonData;
    }

    /**
     * Must be called before any request starts, because the background path calls
     * parseResponseWithGSON on this object whenever a body arrives.
     */
    public void setParseJsonData(ParseJsonData parseJsonData) {
        this.parseJsonData = parseJsonData;
    }

    /**
     * 启动访问网络线程.
     */
    public void getHttpRequest() {
        // The checks run on the caller's thread so the toasts can be shown directly; only the
        // network call itself moves to the executor.
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast(activity, "请求url不能为空");
            return;
        }
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
            return;
        }
        Log.e("url", url);
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                // Same as getHttpRequest(false): the request is sent as a form POST or a GET,
                // never as JSON.
                requestUrlData(false);
            }
        });
    }

    /**
     * 启动访问网络线程.
     */
    public void getHttpRequest(boolean needJson) {
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast(activity, "请求url不能为空");
            return;
        }
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
            return;
        }
        Log.e("url", url);
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                // needJson = true sends params as a JSON body regardless of isPost.
                requestUrlData(needJson);
            }
        });
    }


    /**
     * 启动访问网络线程.
     */
    public void getHttpFileRequest() {
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast(activity, "请求url不能为空");
            return;
        }
        if (!Utils.hasNetwork(activity)) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
            return;
        }
        Log.e("url", url);
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                // The upload goes through postRequestByFileWithOkHttp, which neither sends the
                // token nor uses params.
                requestFileUrlData();
            }
        });
    }

    /**
     * 返回请求数据.
     */
    private void requestUrlData(boolean needJson) {
        // Transport choice: needJson gives a JSON POST; isPost with non-null params gives a form
        // POST; every other case gives a GET. For example, isPost true with params null falls back
        // to a GET.
        String urlBackStr = "";
        if (needJson) {
            urlBackStr = HttpConnection.postRequestByJsonWithOkHttp(activity, url, params);
        } else {
            if (isPost) {
                if (params != null) {
                    urlBackStr = HttpConnection.postRequestWithOkHttp(activity, url, params);
                } else {
                    urlBackStr = HttpConnection.getRequestWithOkHttp(activity, url);
                }
            } else {
                urlBackStr = HttpConnection.getRequestWithOkHttp(activity, url);
            }
        }

        // Only a body that StringUtils.isEmpty accepts as non-empty is parsed; a null from
        // HttpConnection skips the parser.
        if (!StringUtils.isEmpty(urlBackStr)) {
            Log.e("url", urlBackStr);
            parseJsonData.parseResponseWithGSON(urlBackStr, activity, handler, what);
        }
        // This runs on the executor thread, so the toast is posted through runOnUiThread. Failures
        // for DELE_IMG_WHAT stay silent here.
        if (what != ConstData.DELE_IMG_WHAT && StringUtils.isEmpty(urlBackStr)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(activity, "服务器异常，请稍后重试");
                }
            });
        }
    }

    /**
     * 返回请求数据.
     */
    private void requestFileUrlData() {
        String urlBackStr = HttpConnection.postRequestByFileWithOkHttp(activity, url, file);

        if (!StringUtils.isEmpty(urlBackStr)) {
            Log.e("url", urlBackStr);
            parseJsonData.parseResponseWithGSON(urlBackStr, activity, handler, what);
        } else if (what == ConstData.DELE_IMG_WHAT) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.request_error));
                }
            });
        }

        if (what != ConstData.DELE_IMG_WHAT && StringUtils.isEmpty(urlBackStr)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(activity, "服务器异常，请稍后重试");
                }
            });
        }
    }

    /**
     * 请求失败Action.
     */
    private void urlConnectionExceptionAction(int exceptionCode, String msg) {
        // Pending messages with the same what are removed first, so an earlier queued result
        // cannot arrive after this failure.
        handler.removeMessages(what);
        Message backmsg = handler.obtainMessage();
        // The failure reaches the handler as arg1 = exceptionCode, plus a bundle with "requset_ok"
        // = false and the msg text.
        backmsg.arg1 = exceptionCode;
        backmsg.what = what;
        Bundle bundle = new Bundle();
        bundle.putBoolean("requset_ok", false);
        bundle.putString("msg", msg);
        backmsg.setData(bundle);
        handler.sendMessage(backmsg);
        return;
    }

}
