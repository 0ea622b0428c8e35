/*
 * Builds Retrofit proxies of the Employee interface against Url.REQUEST_HOST. One shared Retrofit,
 * built in the constructor and reached through getInstance, serves ordinary calls. Its client logs
 * in debug builds, adds a JSON Content-Type to every request, adds an access-token header when a
 * token is stored, and uses a 10-second connect timeout. Uploads get a fresh client and Retrofit
 * on each call, with the same header logic plus a progress interceptor that reports to the given
 * UploadListener.
 */
package com.garletix.lianfirecontrol.api;

import android.util.Log;

import com.garletix.lianfirecontrol.BuildConfig;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.garletix.lianfirecontrol.App;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.utils.SpUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtils {
    private Retrofit flowerRe;
    private static RetrofitUtils single;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating an instance.
     */
    public static RetrofitUtils getInstance() {   //双重校验
        if (single == null) {
            synchronized (RetrofitUtils.class) {
                if (single == null) {
                    single = new RetrofitUtils();
                }
            }
        }
        return single;
    }

    /**
     * The constructor is public, so callers can still build extra instances beside the one
     * getInstance returns.
     */
    public RetrofitUtils() {
        /**
         * 建议开发调试，生产上线时把 Level.BODY 改为 Level.NONE 或 Level.BASIC
         */
        HttpLoggingInterceptor.Level type = HttpLoggingInterceptor.Level.BODY;

        HttpLoggingInterceptor i = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("ok", message);
            }
        });
        i.setLevel(type);

        // Logs only when BuildConfig.DEBUG is true, at BASIC detail.
        LoggingInterceptor interceptorTest = new LoggingInterceptor.Builder()//建议设置LoggingInterceptor
                .loggable(BuildConfig.DEBUG) //不用log申明，库会自动判断
                .setLevel(Level.BASIC)    //日志的输出内容由内容Level等级决定,默认Level.BODY
                .log(4)  //log打印的级别，决定了log显示的颜色，默认Platform.INFO
                .request("请求")      //request的Tag标签
                .response("响应")    //response的Tag标签
                .build();
        //log为库中自带的日志等级常量,若追求严格的可以自行定义一份，
        //只要在传入log是0，1，2，3，4，5任意数字就行，不在此区间内，不输出log
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetrofitLogInterceptor())
                .addInterceptor(interceptorTest)
                .addInterceptor(new Interceptor() {
                    // OkHttp runs application interceptors in the order added, so the two logging
                    // interceptors above see each request before these headers are attached.
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request request = chain.request();
                        HttpUrl httpUrl = request.url().newBuilder()
                                .build();

                        // The token is read on every request rather than when the client is built,
                        // so a login or logout takes effect without rebuilding the singleton.
                        String token = SpUtils.getString(App.context, "token", "");

                        Request build = null;
                        // Without a token only Content-Type is added; with one, the
                        // kdla-access-token header is added as well.
                        if (StringUtils.isEmpty(token)) {     //没有token 
                            build = request.newBuilder()
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")//添加头信息，有时后台会根据头信息作出对应的判断
                                    .url(httpUrl)
                                    .build();
                        } else {  //有Token
                            build = request.newBuilder()
                                    .addHeader("kdla-access-token", token) //token
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")//添加头信息，有时后台会根据头信息作出对应的判断
                                    .url(httpUrl)
                                    .build();
                        }
                        // Passes the rebuilt request down the chain and returns its response
                        // unchanged.
                        return chain.proceed(build);
                    }
                })
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        // Retrofit tries converters in the order added, so scalars handle String and primitive
        // types first and everything else falls through to the lenient Gson converter. The RxJava2
        // adapter lets Employee methods return RxJava types.
        flowerRe = new Retrofit.Builder().baseUrl(Url.REQUEST_HOST)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())//可以接收自定义的Gson
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //configure a call adapter factory in order to support RxJava
                .client(client)
                .build();
    }


    //正常接口都用这个
    public Employee getFlowerApi() {
        // Every call returns a new proxy, but all of them share the one client built in the
        // constructor.
        return flowerRe.create(Employee.class);
    }

    //上传图片
    public Employee getFlowerApi(UploadListener uploadListener) {
        // Added last, this interceptor sees each request after the token headers are in place.
        UpLoadProgressInterceptor progressInterceptor = new UpLoadProgressInterceptor(uploadListener);

        LoggingInterceptor interceptorTest = new LoggingInterceptor.Builder()//建议设置LoggingInterceptor
                .loggable(BuildConfig.DEBUG) //不用log申明，库会自动判断
                .setLevel(Level.BASIC)    //日志的输出内容由内容Level等级决定,默认Level.BODY
                .log(4)  //log打印的级别，决定了log显示的颜色，默认Platform.INFO
                .request("请求")      //request的Tag标签
                .response("响应")    //response的Tag标签
                .build();

        // A new client is built on each call, without RetrofitLogInterceptor and without an
        // explicit connect timeout, so OkHttp's defaults apply.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(interceptorTest)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request request = chain.request();
                        HttpUrl httpUrl = request.url().newBuilder()
                                .build();

                        String token = SpUtils.getString(App.context, "token", "");

                        Request build = null;
                        if (StringUtils.isEmpty(token)) {     //没有token
                            build = request.newBuilder()
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")//添加头信息，有时后台会根据头信息作出对应的判断
                                    .url(httpUrl)
                                    .build();
                        } else {  //有Token
                            build = request.newBuilder()
                                    .addHeader("kdla-access-token", token) //token
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")//添加头信息，有时后台会根据头信息作出对应的判断
                                    .url(httpUrl)
                                    .build();
                        }
                        return chain.proceed(build);
                    }
                })
                .addInterceptor(progressInterceptor)
                .build();
        Retrofit.Builder retrofitbuilder = new Retrofit.Builder().baseUrl(Url.REQUEST_HOST)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())//可以接收自定义的Gson
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okClient);
        // This Retrofit is not kept; each upload call builds its own.
        return retrofitbuilder.build().create(Employee.class);
    }


}
