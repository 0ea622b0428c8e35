/*
 * Application subclass that configures libraries at startup and turns push messages into alarm
 * screens. The static block installs default pull-to-refresh header and footer factories once per
 * class load. onCreate stores static references to the app and its context, then sets up video
 * playback, an exception handler, xUtils, multidex, a StrictMode VM policy and push. A custom push
 * message with action type "alarm" triggers a device-detail request on a background executor, and
 * the reply is posted to the handler field. The handler opens AlarmTranActivity only when the
 * device's current run status still matches the pushed value; any other parsed message opens that
 * activity directly.
 */
package com.garletix.lianfirecontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.alvono.base.QsApplication;
import com.alvono.base.common.http.HttpBuilder;
import com.garletix.lianfirecontrol.activity.AlarmTranActivity;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.baojing.SysBaoJingDeviceDetailModel;
import com.garletix.lianfirecontrol.http.HttpConnection;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.xh.common.thread.AsyncExecutor;

import java.util.HashMap;

import org.json.JSONObject;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class App extends QsApplication {

    /**
     * Message.what code that routes device-detail results from the worker thread to the handler.
     */
    private static final int USER_CLICK_NITIFICATION = 100;
    /**
     * Set in onCreate and returned by getApp; it stays null until onCreate runs.
     */
    private static App mAppApplication;
    /**
     * Application context, assigned in onCreate so static callers can reach it without an
     * instance.
     */
    public static Context context;

    static {
        // Runs once when the class loads, before any SmartRefreshLayout is built, so layouts that
        // get no header of their own get a ClassicsHeader with gray and white primary colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.bg_gray, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });
        // Default footer for every layout: a ClassicsFooter with its drawable size set to 20.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setDrawableSize(20);
                return footer;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before the push receiver is registered below, because the alarm
        // path calls App.getApp() from a worker thread.
        context = getApplicationContext();
        mAppApplication = this;
        initVideo();
        AppExHandler.getInstance().init(this);
        initXutils();
        MultiDex.install(this);
        initAppAdaptation();
        initNotifycation();
    }

    private void initVideo() {
        // Global video config: uses the platform MediaPlayer backend with library logging turned
        // off.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(AndroidMediaPlayerFactory.create())
                .setLogEnabled(false)
                .build());
    }

    private void initXutils() {
        org.xutils.x.Ext.init(this);
    }

    private void initNotifycation() {
        //初始化推送
        MobPush.initMobPush();
        MobPush.setShowBadge(true);// 显示角标
        // Only custom messages lead to an activity being shown; notify messages and the tag and
        // alias callbacks are only logged.
        MobPush.addPushReceiver(new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
                Log.e("jdoe", message.getContent());
                // Empty payloads are ignored, and a payload that fails JSON parsing lands in the
                // catch below, so nothing is shown.
                if (!StringUtils.isEmpty(message.getContent())) {
                    try {
                        final BannerModel bannerModel = JSONUtil.jsonObjectToBean(new JSONObject(message.getContent()), BannerModel.class);
                        if ("alarm".equals(bannerModel.getActionType())) {//警情推送，先调用接口检查设备当前的status状态
                            // The HTTP call runs off the main thread, and its result goes back
                            // through the handler, which starts the activity.
                            AsyncExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The request body is the device id under equId, serialized to
                                    // a JSON string and sent under the jsonObject key.
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("equId", bannerModel.getId());
                                    HashMap<String, String> paramMap = new HashMap<>();
                                    paramMap.put("jsonObject", JSONUtil.mapToJSonStr(params));
                                    String result = HttpConnection.postRequestByJsonWithOkHttp(App.getApp(), Url.DEVICE_DETAIL_URL, paramMap);
                                    // The bundle carries the raw response, the pushed action value
                                    // for the status check, and the original payload to forward to
                                    // the activity.
                                    Message msg = handler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", result);
                                    bundle.putString("value", bannerModel.getActionValue());
                                    bundle.putString("pushBannerModle", message.getContent());
                                    msg.setData(bundle);
                                    msg.what = USER_CLICK_NITIFICATION;
                                    handler.sendMessage(msg);
                                }
                            });
                        } else {
                            // Non-alarm messages skip the status check; FLAG_ACTIVITY_NEW_TASK is
                            // required because the start comes from the application context, not
                            // an activity.
                            Intent intent = new Intent(getApplicationContext(), AlarmTranActivity.class);
                            intent.putExtra("pushBannerModle", message.getContent());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {

                Log.e("MobPushNotifyMessage", message.toString());
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
            }

            // Logs each tag together with the error code of the tag operation.
            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
                //通知用户标签、别名信息
                for (int i = 0; i < tags.length; i++) {
                    Log.e("标签", errorCode + "," + tags[i]);
                }
            }

            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
                Log.e("别名", errorCode + alias);
            }
        });
    }

    /**
     * Built while App is constructed on the main thread, so this callback runs on the main looper,
     * where activities can be started.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case USER_CLICK_NITIFICATION:
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        String result = bundle.getString("result");
                        String value = bundle.getString("value");
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // optString returns an empty string when the response has no data
                                // field.
                                String data_result = object.optString("data");
                                if (!StringUtils.isEmpty(data_result)) {
                                    SysBaoJingDeviceDetailModel deviceDetailModel = JSONUtil.jsonObjectToBean(new JSONObject(data_result), SysBaoJingDeviceDetailModel.class);
                                    // Maps the pushed action value to the run-status code that the
                                    // device detail reports: 0→1, 1→2, 2→4, 3→98 and 5→5; any
                                    // other value keeps -1. For example, value "2" shows the alert
                                    // only if runStatus is "4".
                                    String status = "-1";//设备实时状态
                                    switch (value) {
                                        case "0":
                                            status = "1";
                                            break;
                                        case "1":
                                            status = "2";
                                            break;
                                        case "2":
                                            status = "4";
                                            break;
                                        case "3":
                                            status = "98";
                                            break;
                                        case "5":
                                            status = "5";
                                            break;
                                    }
                                    if (status.equals(deviceDetailModel.getRunStatus())) {//设备状态仍与推送一致时才弹出提醒
                                        Intent intent = new Intent(getApplicationContext(), AlarmTranActivity.class);
                                        intent.putExtra("pushBannerModle", bundle.getString("pushBannerModle"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            }
            // Returning false lets the Handler's own handleMessage run too; any other what code
            // falls through to here untouched.
            return false;
        }
    });

    /**
     * Returns the instance stored in onCreate, or null if called before that.
     */
    public static App getApp() {
        return mAppApplication;
    }

    private void initAppAdaptation() {
        // On API 18 and above, replaces the VM policy with one built from a fresh builder.
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    @Override
    public boolean isLogOpen() {
        return false;
    }

    @Override
    public void initHttpAdapter(HttpBuilder actionBuilder) throws Exception {
    }
}
