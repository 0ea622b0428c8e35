/*
 * Sorts each Retrofit result into one of two abstract outcomes. A 200 response whose body carries
 * REQUEST_OK_CODE goes to onSuccessful. CODE_1 or CODE_2 instead posts a re-login MessageEvent on
 * EventBus and calls neither method. Every other code, an empty body, a non-200 status or a
 * transport failure ends in onError with a message.
 */
package com.garletix.lianfirecontrol.api;

import android.util.Log;

import com.google.gson.Gson;
import com.garletix.lianfirecontrol.bean.BaseBean;
import com.garletix.lianfirecontrol.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallback<T> implements Callback<T> {
    private String TAG = getClass().getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.e("code", response.code() + "");
        if (response.code() == 200) {
            if (response.body() != null) {
                // The body is cast to BaseBean, so T must be a BaseBean subtype or this line
                // throws.
                BaseBean baseBean = (BaseBean) response.body();
                if (baseBean.getCode() == Constants.REQUEST_OK_CODE) {
                    // Exceptions thrown inside the subclass's onSuccessful are caught here: a
                    // NullPointerException is reported as onError("0"), and any other exception as
                    // the server's message.
                    try {
                        onSuccessful(response.body());
                        Log.e("tag", "1");
                    } catch (Exception e) {
                        Log.e("tag2", "2");
                        Log.e("e", e.toString());
                        if (e.toString().contains("NullPointerException")) {  //有时候返回200 ，但是无数据
                            onError("0");
                            return;
                        }
                        String msg = baseBean.getMsg();
                        onError(baseBean.getMsg());
                    }
                } else if (baseBean.getCode() == Constants.CODE_1 || baseBean.getCode() == Constants.CODE_2) { // 返回200，code为10002或10003，通知重新登录
                    EventBus.getDefault().post(new MessageEvent("10002"));
                } else {  //其他业务码，返回服务端提示信息
                    onError(baseBean.getMsg());
                }

            } else {
                Log.e("ttttt4", "4");
                onError("数据解析错误,请稍后重试2");
            }
        } else {
            Log.e("ttttt5", "5");
            onFail(call, null, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t, null);
    }

    /**
     * Chooses the message for onError: the msg of a Gson-parsed error body, a fixed parse-error
     * text if parsing throws, or a fixed network text when there is no error body or the call
     * itself failed. If both response and throwable are null, onError gets an empty string.
     */
    protected void onFail(Call<T> call, Throwable t, Response<T> response) {
        String msg = "";
        if (response != null) {
            Log.e(TAG, "RESPONSE code is " + response.code() + ": " + response.raw().toString());
            if (response.errorBody() != null) {
                BaseBean e = null;
                try {
                    Gson gson = new Gson();
                    // string() consumes the error body, so it can be read only once.
                    e = gson.fromJson(response.errorBody().string(), BaseBean.class);
                } catch (Exception e1) {
                    Log.e(TAG, "Eean解析错误:" + e1.getMessage());
                    msg = "数据解析错误,请稍后重试4";
                }
                if (e != null && e.getMsg() != null) {
                    msg = e.getMsg();
                }
            } else {
                msg = "网络异常,请稍后重试5";
            }
        } else if (t != null) {
            Log.e(TAG, "request failed", t);
            msg = "网络异常,请稍后重试5";
        }
        onError(msg);
    }

    public abstract void onSuccessful(T response);

    public abstract void onError(String message);
}
