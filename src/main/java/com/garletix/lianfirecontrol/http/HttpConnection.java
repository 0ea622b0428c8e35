/*
 * Blocking HTTP helpers that each return the response body as a String, or null when the input is
 * rejected or any exception is thrown. The OkHttp methods build a new client per call. Three of
 * them add the kdla-access-token header when UserInfoModel reports a login, then execute
 * synchronously and read the whole body. Those four methods are static synchronized, so they share
 * the class lock and run one at a time across all threads. postRequestWithUrlConnection does not
 * take that lock. Every method blocks on the network, so callers such as HttpHelper run them on a
 * background executor.
 */
package com.garletix.lianfirecontrol.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.utils.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpConnection {

    /**
     * Plain GET. It returns null for an empty url and for any failure while building, sending or
     * reading the request.
     */
    public synchronized static String getRequestWithOkHttp(Activity activity, final String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String str = null;
        try {
            // 创建OKhttpClient对象
            OkHttpClient okHttpClient = new OkHttpClient();
            // 创建一个Request
            final Request request;
            // 判断是否登录，登录带上请求头
            if (UserInfoModel.isLogin(activity)) {
                // The token header is added only when UserInfoModel.isLogin is true for this
                // activity; otherwise the request goes out without credentials.
                request = new Request.Builder().url(url).addHeader("kdla-access-token", UserInfoModel.getUserToken(activity)).build();
            } else {
                request = new Request.Builder().url(url).build();
            }
            Call call = okHttpClient.newCall(request);
            // 同步请求需要在异步线程中开启
            Response response = call.execute();
            // body().string() reads the entire body whatever the HTTP status, so an error page
            // from the server is returned as a normal result rather than null.
            str = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Post 请求，自定义 Headers
     */
    public synchronized static String postRequestWithOkHttp(Activity activity, final String url, final HashMap<String, String> params) {
        // The POST body comes from Url.getPostRequestBody(params); HttpHelper only takes this path
        // when params is non-null.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String str = null;
        try {
            // 创建OKhttpClient对象
            OkHttpClient okHttpClient = new OkHttpClient();
            // 创建Request 请求
            final Request request;
            // 判断是否登录，登录带上请求头
            if (UserInfoModel.isLogin(activity)) {
                request = new Request.Builder().url(url)
                        .addHeader("kdla-access-token", UserInfoModel.getUserToken(activity))
                        .post(Url.getPostRequestBody(params)).build();
            } else {
                request = new Request.Builder().url(url)
                        .post(Url.getPostRequestBody(params)).build();
            }
            Call call = okHttpClient.newCall(request);
            // 同步请求需要在异步线程中开启
            Response response = call.execute();
            str = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Post 请求，自定义 Headers
     */
    public synchronized static String postRequestByJsonWithOkHttp(Context context, final String url, final HashMap<String, String> params) {
        // Unlike the form POST, this rejects null params up front, because the JSON text is read
        // from the map below.
        if (StringUtils.isEmpty(url) || params == null) {
            return null;
        }
        String str = null;
        try {
            // 创建OKhttpClient对象
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .writeTimeout(8, TimeUnit.SECONDS)
                    .build();
            // 创建Request 请求
            final Request request;
            // The map is used only as a carrier: the serialized JSON must be stored under the key
            // "jsonObject", and any other entries are ignored.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.get("jsonObject"));
            // The client above uses a 5 s connect timeout, 8 s read and write timeouts, and
            // retries on connection failure. The Content-Type header is set explicitly in both
            // branches, alongside the media type of the body.
            if (UserInfoModel.isLogin(context)) {
                request = new Request.Builder().url(url)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("kdla-access-token", UserInfoModel.getUserToken(context))
                        .post(body).build();
                Log.e("参数：", body.toString());
            } else {
                request = new Request.Builder().url(url)
                        .addHeader("Content-Type", "application/json")
                        .post(body).build();
            }
            Call call = okHttpClient.newCall(request);
            // 同步请求需要在异步线程中开启
            Response response = call.execute();
            str = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Multipart upload of a single file. Only a null file is rejected here; the url is not
     * checked. No token header is sent, whatever the login state.
     */
    public synchronized static String postRequestByFileWithOkHttp(Activity activity, final String url, final File file) {
        if (file == null) {
            return null;
        }
        String str = null;
        try {
            // The part is always labelled image/png, whatever the file's real type or extension.
            MediaType mediaType = MediaType.parse("image/png");
            RequestBody requestBody = RequestBody.create(mediaType, file);
            // The form has a single field named "file", and its filename is taken from
            // file.getName().
            MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                                                     .addFormDataPart("file", file.getName(), requestBody)
                                                                     .build();
            // 创建Request 请求
            Request request = new Request.Builder().url(url)
                                                   .post(multipartBody).build();

            // 获取连接，这里设置连接属性
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .writeTimeout(8, TimeUnit.SECONDS)
                    .build();
            // This client uses a shorter 3 s connect timeout than the JSON POST, with the same 8 s
            // read and write limits.
            Call call = httpClient.newCall(request);
            Response response = call.execute();
            str = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Form POST over HttpURLConnection. It returns null on an empty url or any exception, and an
     * empty string when the server replies with no body.
     */
    public static String postRequestWithUrlConnection(String url, HashMap<String, String> params) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String mResult = "";
        InputStream inputStream = null;
        BufferedReader in = null;
        HttpURLConnection connection = null;
        try {
            URL connect_url = new URL(url);
            // 获取连接，这里设置连接属性
            connection = (HttpURLConnection) connect_url.openConnection();
            // 设置请求
            connection.setRequestMethod("POST");
            // Both timeouts are 8000 ms, so a stalled connect or read fails into the catch block
            // and yields null.
            connection.setUseCaches(false);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            // 设置请求头属性，须在打开输出流（即连接）之前
            connection.setInstanceFollowRedirects(true);
            // Headers must be set before getOutputStream(), because opening the stream commits the
            // request.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setDoOutput(true);
            // 把参数写进流中
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // writeBytes sends only the low eight bits of each char, so only characters up to
            // U+00FF in the string from Url.getPostParamsStr go out unchanged.
            out.writeBytes(Url.getPostParamsStr(params));
            out.flush();
            out.close();
            // For an HTTP error status, getInputStream() throws IOException, so error responses
            // end up as null rather than as body text.
            inputStream = connection.getInputStream();
            in = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = in.readLine()) != null) {
                // Lines are joined without separators; a body of "a\nb" comes back as "ab".
                mResult += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the reader is closed and the
            // connection disconnected on failure too.
            return null;
        } finally {
            try {
                // Closing the reader also closes the wrapped inputStream; a failure to close is
                // only printed.
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return mResult;
    }

}
