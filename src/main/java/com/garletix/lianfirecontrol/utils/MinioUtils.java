/*
 * Uploads and deletes files on the server through HttpHelper. Both paths use a private HttpHelper
 * subclass and the same result parser. The parser writes a success flag into the Bundle and, for
 * uploads, the returned link under "fileName". The caller's Handler and a work code are passed to
 * the helper so the caller can tell the results apart.
 */
package com.garletix.lianfirecontrol.utils;

import android.os.Bundle;
import android.os.Handler;

import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.bean.ConstData;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文件上传工具类
 */
public class MinioUtils {
    // 上传文件
    public static void upLoadFile(BaseActivity context, int requestCode, File file, Handler handler) {
        // With no network a toast is shown and the method returns, so no request is made.
        if (!Utils.hasNetwork(context)) {
            ToastUtils.showToast(context, "网络未连接");
            return;
        }
        // The work code is requestCode + COMMIT_IMG_WHAT. With a non-negative requestCode it stays
        // at or above COMMIT_IMG_WHAT, and that is the test analyzeResult uses to read the
        // returned link.
        HttpHelper httpRequest = new UpdateImgListHttpHelper(context, Url.UP_IMG_URL, requestCode + ConstData.COMMIT_IMG_WHAT, handler, file);
        httpRequest.setParseJsonData(new UpdateImgParseJsonData());
        httpRequest.getHttpFileRequest();
    }

    // 删除文件
    public static void removeFile(BaseActivity context, String link, Handler handler) {
        // An empty or null link sends no request. Unlike upLoadFile, this method does not check
        // the network first.
        if (StringUtils.isEmpty(link)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("link", link);
        HttpHelper httpRequest = new UpdateImgListHttpHelper(context, Url.getGetUrl(context, Url.DELETE_IMG_URL, map), ConstData.DELE_IMG_WHAT, handler);
        httpRequest.setParseJsonData(new UpdateImgParseJsonData());
        httpRequest.getHttpRequest();
    }

    protected static class UpdateImgParseJsonData extends ParseJsonData {

        public UpdateImgParseJsonData() {
        }

        @Override
        public void analyzeResult(String result, Bundle bundle, int workType) {
            boolean is = true;
            try {
                // When workType is at or above COMMIT_IMG_WHAT, the response must be a JSON object
                // with a "link" string. Invalid JSON or a missing link lands in the catch, which
                // sets requset_ok to false and adds msg. Lower work codes only set the success
                // flag.
                if (workType >= ConstData.COMMIT_IMG_WHAT) {
                    JSONObject object = new JSONObject(result);
                    String url = object.getString("link");
                    bundle.putString("fileName", url);
                }
                bundle.putBoolean("requset_ok", is);
            } catch (Exception ex) {
                bundle.putBoolean("requset_ok", false);
                bundle.putString("msg", "数据解析异常");
            }
        }

    }

    private static class UpdateImgListHttpHelper extends HttpHelper {

        public UpdateImgListHttpHelper(BaseActivity context, String url, int workType, Handler callBack) {
            super(context, url, workType, callBack);
        }

        public UpdateImgListHttpHelper(BaseActivity context, String url, int workType, Handler callBack, File file) {
            super(context, url, workType, callBack, file);
        }
    }
}
