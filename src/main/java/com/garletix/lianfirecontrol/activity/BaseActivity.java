/*
 * Base activity that screens extend for shared navigation, scanning, immersive status-bar layout
 * and touch throttling. Action descriptions (type, value, title, params) are packed into a Bundle
 * and routed through setClickAction to web pages, fragment hosts, activities named by reflection,
 * the dialer, or video players; two video types first send an HTTP request and open the player
 * from the parse callback using a stream URL stored through SpUtils. The QR scanner is started
 * with REQUEST_CODE_SCAN so its result comes back to onActivityResult. onCreate builds the shared
 * handler and registers the activity with ActivityCollecter, and onDestroy undoes that
 * registration.
 */
package com.garletix.lianfirecontrol.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mob.pushsdk.MobPush;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.dao.MyHandler;
import com.garletix.lianfirecontrol.fragment.BaseFragment;
import com.garletix.lianfirecontrol.http.HttpHelper;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.http.json.ParseJsonData;
import com.garletix.lianfirecontrol.lecheng.PlayLeChengActivity;
import com.garletix.lianfirecontrol.lecheng.PlayVideoActivity;
import com.garletix.lianfirecontrol.lecheng.PlayYingShiActivity;
import com.garletix.lianfirecontrol.manager.SystemBarTintManager;
import com.garletix.lianfirecontrol.utils.DialogUtils;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.ScreenUtils;
import com.garletix.lianfirecontrol.utils.SpUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.HashMap;
import java.util.Set;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate; its dealWithMsg override forwards every message to dealWithMyMsgs, and
     * it is also the handler given to the video HTTP helpers.
     */
    protected MyHandler handler;
    /**
     * The fragment addFragment last showed; it is hidden when another fragment is shown in its
     * place.
     */
    private BaseFragment mCurrentBaseFragment;
    /**
     * Time in milliseconds of the last touch-down that was let through; isFastDoubleClick measures
     * against it.
     */
    private long lastClickTime = 0;
    /**
     * While true, dispatchTouchEvent swallows every touch-down, so the screen ignores taps until
     * it is cleared.
     */
    public boolean isRefreshing = false;//首页是否正在刷新
    private Dialog sqCodeContentDialog;
    /**
     * Request code for the scanner; being nonzero, openActivity starts the scanner for a result.
     */
    private static final int REQUEST_CODE_SCAN = 0x01;
    /**
     * When true, finish does not reopen the main screen.
     */
    public boolean isExitLogin = false;
    private String mMessage;
    private VNRPlayHttpHelper mVnrPlayHttpHelper;
    /**
     * What code for the request sent for video type "1"; analyzeResult then reads the URL stored
     * under "StreamUrl1".
     */
    private static final int NVRPLAY = 1;
    /**
     * What code for the other video request; analyzeResult then reads the URL stored under
     * "StreamUrl".
     */
    private static final int NVRPLAY_What = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new MyHandler(this) {

            @Override
            public void dealWithMsg(Message msg) {
                dealWithMyMsgs(msg);
            }
        };
        // Paired with removeActivity in onDestroy.
        ActivityCollecter.addActivity(this);
    }

    protected void onPause() {
        super.onPause();
        // Anything still queued on the handler when the screen pauses is discarded, so
        // dealWithMyMsgs never sees it.
        if (handler != null) {
            // 清空handler
            handler.removeCallbacksAndMessages(null);
        }
        //推送相关
        MobPush.setBadgeCounts(0);
    }

    public void setClickAction(BaseModel item) {
        setClickAction(item, null);
    }

    public void setClickAction(String actionType, String actionValue, String actionTitle,
                               HashMap<String, String> actionParams) {
        setClickAction(actionType, actionValue, actionTitle, actionParams, null);
    }

    /**
     * Builds a BannerModel from loose values and routes it. Entries in the bundle's "actionParams"
     * map are copied into actionParams afterwards, so they win on duplicate keys: given {a:1} and
     * a bundle map {a:2,b:3}, the result is {a:2,b:3}. A non-null actionParams from the caller is
     * changed in place.
     */
    public void setClickAction(String actionType, String actionValue, String actionTitle,
                               HashMap<String, String> actionParams, Bundle moreParamsBundle) {
        BannerModel bannerModel = new BannerModel();
        bannerModel.setActionTitle(actionTitle);
        bannerModel.setActionType(actionType);
        bannerModel.setActionValue(actionValue);
        if (moreParamsBundle == null) {
            moreParamsBundle = new Bundle();
        }
        HashMap<String, String> moreParamsMap = null;
        if (moreParamsBundle.containsKey("actionParams"))
            moreParamsMap = (HashMap<String, String>) moreParamsBundle.getSerializable("actionParams");
        if (actionParams == null) {
            actionParams = new HashMap<>();
        }
        if (moreParamsMap != null) {
            actionParams.putAll(moreParamsMap);
        }
        bannerModel.setActionParams(actionParams);
        setClickAction(bannerModel, moreParamsBundle);
    }

    /**
     * Dispatches an action in two steps: actionType becomes a known flag or "-1", then the flag
     * picks the target. A null item, an empty type or an unknown type does nothing. Title, value,
     * params and the model itself are written into the bundle first, replacing any values under
     * those keys, so every target gets them.
     */
    public void setClickAction(BaseModel item, Bundle moreParamsBundle) {
        if (item == null) {
            return;
        }
        String actionType = item.getActionType();
        String actionValue = item.getActionValue();
        String flag;
        if (StringUtils.isEmpty(actionType)) {
            return;
        }
        if (moreParamsBundle == null) {
            moreParamsBundle = new Bundle();
        }
        moreParamsBundle.putString("actionTitle", item.getActionTitle());
        moreParamsBundle.putString("actionValue", item.getActionValue());
        moreParamsBundle.putSerializable("actionParams", item.getActionParams());
        moreParamsBundle.putSerializable("actionModel", item);
        switch (actionType) {
            case "web"://网址
                flag = "web";
                break;
            case "webCad"://CAD
                flag = "webCad";
                break;
            case "showFrag"://加载fragment的supportactivity
                flag = "showFrag";
                break;
            case "pagePath"://原生界面
                flag = "pagePath";
                break;
            case "phone"://跳转电话
                flag = "phone";
                break;
            case "video"://视频播放
                flag = "video";
                break;
            default:
                flag = "-1";
        }
        switch (flag) {
            case "web":
                // Only the web type needs a value; with an empty URL nothing opens.
                if (!StringUtils.isEmpty(actionValue)) {
                    moreParamsBundle.putString("url", actionValue);
                    openActivity(WebActivity.class, moreParamsBundle, 0);
                }
                break;
            case "webCad":
                openActivity(WebCadActivity.class, moreParamsBundle, 0);
                break;
            case "showFrag":
                openActivity(ShowFragActivity.class, moreParamsBundle, 0);

                break;
            case "pagePath":
                //actionValue为包名+类名
                skipToTargetActivityByName(actionValue, item.getActionParams(), moreParamsBundle);
                break;
            case "phone":
                // ACTION_DIAL only fills in the dialer with the number; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + actionValue));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;
            case "video":
                JianKongDeviceModel deviceBean;
                String streamUrl;
                String channelNo;
                // Value "1" and any value other than "2" or "3" both read a JianKongDeviceModel
                // from the bundle, store its stream URL and send a request. They differ only in
                // the preference key, the request URL and the what code, so the parse callback
                // knows which key to read back.
                switch (actionValue) {
                    case "1":
                        deviceBean = (JianKongDeviceModel) moreParamsBundle.getSerializable("JianKongDeviceModel");
                        if (deviceBean.getStreamUrl() != null) {
                            streamUrl = deviceBean.getStreamUrl();
                            // The URL is saved before the request is sent because the parse
                            // callback opens the player from this stored value, not from the
                            // response.
                            SpUtils.putString(this, "StreamUrl1", streamUrl);
                            channelNo = deviceBean.getChannelNo();
                            initVNRPlayHttpHelper1(deviceBean.getIp(), deviceBean.getPort(), channelNo);
                        }
                        break;
                    case "2":
                        openActivity(PlayYingShiActivity.class, moreParamsBundle, 0);
                        break;
                    case "3":
                        openActivity(PlayLeChengActivity.class, moreParamsBundle, 0);
                        break;
                    default:
                        deviceBean = (JianKongDeviceModel) moreParamsBundle.getSerializable("JianKongDeviceModel");
                        if (deviceBean.getStreamUrl() != null) {
                            streamUrl = deviceBean.getStreamUrl();
                            SpUtils.putString(this, "StreamUrl", streamUrl);
                            channelNo = deviceBean.getChannelNo();
                            initVNRPlayHttpHelper4(deviceBean.getIp(), deviceBean.getPort(), channelNo);
                        }
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Sends ip, port and channel as one JSON string under the "jsonObject" parameter to
     * Url.EasyNVRTouch with what code NVRPLAY. Each call replaces the stored helper.
     */
    private void initVNRPlayHttpHelper1(String ip, String port, String ChannelNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ip", ip);
        map.put("port", port);
        map.put("channelNo", ChannelNo);
        Log.e("ip", ip);
        Log.e("port", port);
        Log.e("channelNo", ChannelNo);
        HashMap<String, String> params = new HashMap<>();
        params.put("jsonObject", JSONUtil.mapToJSonStr(map));
        Log.e("JSONOBJECT", JSONUtil.mapToJSonStr(map));
        mVnrPlayHttpHelper = new VNRPlayHttpHelper(this, Url.EasyNVRTouch, NVRPLAY, handler, true, params);
        mVnrPlayHttpHelper.setParseJsonData(new VNRPlayParseJsonData());
        mVnrPlayHttpHelper.getHttpRequest(true);
    }

    /**
     * Same request as initVNRPlayHttpHelper1 but sent to Url.NVRPLAY with what code NVRPLAY_What,
     * so the parse callback uses the "StreamUrl" key.
     */
    private void initVNRPlayHttpHelper4(String ip, String port, String ChannelNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ip", ip);
        map.put("port", port);
        map.put("channelNo", ChannelNo);
        Log.e("ip", ip);
        Log.e("port", port);
        Log.e("channelNo", ChannelNo);
        HashMap<String, String> params = new HashMap<>();
        params.put("jsonObject", JSONUtil.mapToJSonStr(map));
        Log.e("JSONOBJECT", JSONUtil.mapToJSonStr(map));
        mVnrPlayHttpHelper = new VNRPlayHttpHelper(this, Url.NVRPLAY, NVRPLAY_What, handler, true, params);
        mVnrPlayHttpHelper.setParseJsonData(new VNRPlayParseJsonData());
        mVnrPlayHttpHelper.getHttpRequest(true);
    }

    /**
     * 通过类名启动Activity
     *
     * @param className（需要完整的类路径）
     * @param bundle
     */
    private void skipToTargetActivityByName(String className, HashMap<String, String> actionParams, Bundle bundle) {
        try {
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (actionParams == null) {
                actionParams = new HashMap<>();
            }
            // Needs the full package-qualified name; any failure in the try, such as an unknown
            // class or an activity that cannot be started, is only printed and nothing opens.
            Class<?> activityClass = Class.forName(className);
            Set<String> set = actionParams.keySet();
            // Each param becomes a string extra and replaces any bundle entry with the same key.
            for (String key : set) {
                bundle.putString(key, actionParams.get(key));
            }
            openActivity(activityClass, bundle, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openActivity(Class<?> activityClass) {
        openActivity(activityClass, new Bundle(), 0);
    }

    public void openActivity(Class<?> activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            //复写bundle
            intent.putExtras(bundle);
        }
        // A request code of 0 means no result is wanted; any other value, such as
        // REQUEST_CODE_SCAN, sends the result back to onActivityResult.
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan started by skipToSqCode is handled; other request codes are left
        // to super and to subclasses.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                //返回的文本内容
                final String content = data.getStringExtra("codedContent");
                if (!StringUtils.isEmpty(content)) {
                    // Text starting with "http", which also matches https, is reused as a web
                    // action; any other text is shown in a dialog with cancel and copy buttons.
                    if (content.startsWith("http")) {
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setActionType("web");
                        bannerModel.setActionValue(content);
                        setClickAction(bannerModel);
                    } else {
                        // Kept in a field so the click listeners and onDestroy can close the same
                        // dialog.
                        sqCodeContentDialog = DialogUtils.createSureAndCancelDialog(this, "扫描结果",
                                content, "取消", "复制",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.closeDialog(sqCodeContentDialog);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Utils.copyToClipBoard(BaseActivity.this, content, "复制成功");
                                        DialogUtils.closeDialog(sqCodeContentDialog);
                                    }
                                });
                        DialogUtils.showDialog(sqCodeContentDialog);
                    }
                }
            }

        }
    }

    public void skipToSqCode(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);//是否播放扫描声音
        config.setShake(true);//是否震动
        config.setDecodeBarCode(true);//是否扫描条形码
        config.setReactColor(R.color.main_color);//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.main_color);//设置扫描框边框颜色
        config.setScanLineColor(R.color.main_color);//设置扫描线的颜色
        config.setFullScreenScan(true);//是否全屏扫描
        // The config travels as a serializable extra under "zxingConfig", and the scanner is
        // started with REQUEST_CODE_SCAN so its decoded text comes back to onActivityResult.
        bundle.putSerializable("zxingConfig", config);
        openActivity(CaptureActivity.class, bundle, REQUEST_CODE_SCAN);
    }


    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 加载fragment
     *
     * @param containerViewId
     * @param fragment
     */
    protected void addFragment(int containerViewId, BaseFragment fragment) {
        // Shows one fragment in the container and hides the previous one instead of replacing it,
        // so each fragment keeps its state. Passing null or the fragment already current does
        // nothing; a fragment not yet added is added with its simple class name as tag.
        try {
            if (fragment == null || fragment.equals(mCurrentBaseFragment)) {
                return;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mCurrentBaseFragment != null) {
                ft.hide(mCurrentBaseFragment);
            }
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(containerViewId, fragment, fragment.getClass().getSimpleName());
            }
            // Allowing state loss lets the switch run even after the activity has saved its state;
            // the change may then be lost if the activity is recreated.
            ft.commitAllowingStateLoss();
            // Updated only after the commit call, so if an exception is thrown first the old
            // fragment stays current.
            mCurrentBaseFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it just runs the normal back behavior.
     */
    public void doBack(View view) {
        onBackPressed();
    }

    /**
     * 重写此方法用来处理仅在该Activity中才有的消息
     *
     * @param aMsgs
     */
    protected void dealWithMyMsgs(Message aMsgs) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked; returning true consumes it without dispatching it to any
        // view, while later events of the same gesture still go to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isFastDoubleClick()) {
                    return true;// 拦截
                }
                if (isRefreshing) {
                    return true;// 拦截
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 连点事件
     *
     * @return true表示连续点击两次
     */
    protected boolean isFastDoubleClick() {
        // Example: a down at 1000 ms is let through and recorded; one at 1300 ms gives a gap of
        // 300, is reported as a double click and is not recorded; one at 1450 ms gives 450 and
        // passes. A gap of 0, within the same millisecond, is let through.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 跳转到webactivity
     *
     * @param url
     */
    public void skipToWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        openActivity(WebActivity.class, bundle, 0);
    }

    /**
     * 去往忘记密码界面
     *
     * @param pageType
     */
    public void skipToForgetPs(String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("pageType", pageType);
        openActivity(ForgetPasswordActivity.class, bundle, 0);
    }

    protected void setImmerseLayout() {
        setImmerseLayout(null, null);
    }

    /**
     * Uses a dark status-bar style by default.
     */
    protected void setImmerseLayout(View titleView, View marginView) {
        setImmerseLayout(titleView, marginView, true);
    }


    /**
     * 全面屏
     *
     * @param marginView 需要有margin的view(可空)
     */
    protected void setImmerseLayout(View titleView, View marginView, boolean darkTitle) {
        // Order matters: fullScreen lets content draw under a transparent status bar, then the
        // title and margin views are pushed down by the status-bar height.
        fullScreen(this);
        setStatusPaddingAndTextColor(titleView, marginView, darkTitle);
    }

    /**
     * 设置全面屏
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // LAYOUT_FULLSCREEN draws content behind the status bar, and LAYOUT_STABLE keeps
            // insets fixed when system bars are shown or hidden.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置标题padding、View margin和文本颜色
     *
     * @param titleView
     * @param marginView
     */
    private void setStatusPaddingAndTextColor(View titleView, View marginView, boolean darkTitle) {
        // From API 21 the title view grows by the status-bar height so its content clears the bar;
        // for example a 60 px bar and a 132 px title dimension give a 192 px title. Below API 21
        // the title gets only the base dimension.
        if (Build.VERSION.SDK_INT >= 21) {
            setBarTitleTextColor(darkTitle);
            int statusHeight = ScreenUtils.getStatusHeight(this);
            if (titleView != null) {
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                layoutParams.height = statusHeight + getResources().getDimensionPixelOffset(R.dimen.title_bar_home_height_top);
                titleView.setLayoutParams(layoutParams);
            }
            if (marginView != null) {
                // Adds a top margin equal to the status-bar height and sets the other margins to
                // 0.
                ScreenUtils.setMargins(marginView, 0, statusHeight, 0, 0);
            }
        } else if (titleView != null) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_home_height_top);
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置barTitle的文本颜色，bBlack为true时为黑色
     */
    protected void setBarTitleTextColor(boolean bBlack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SystemBarTintManager manager = new SystemBarTintManager(this);
            manager.setStatusBarDarkMode(bBlack, this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option;// 全屏显示bar覆盖下面
            if (bBlack) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                // 设置状态栏颜色
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * 设置透明状态bar
     *
     * @param enabled true 透明
     */
    @TargetApi(19)
    protected void setTranslucentStatus(boolean enabled) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (enabled) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置状态栏背景色
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // For any screen other than the listed entry, login, alarm and password screens, and
        // unless the user is logging out, the main screen is started first if it is not already
        // running, so closing this screen does not leave the app without it.
        if (!isExitLogin && !(this instanceof MainActivity) && !(this instanceof AlarmTranActivity) && !(this instanceof LoginActivity) && !(this instanceof WelcomeActivity) && !(this instanceof ForgetPasswordActivity)) {
            //主界面不存在时先打开主界面
            if (!Utils.isExistMainActivity(MainActivity.class, this)) {
                openActivity(MainActivity.class);
            }
        }
        super.finish();
    }

    /**
     * Parses the responses to the two video requests. The response body is ignored: the what code
     * chooses which stored stream URL to open in PlayVideoActivity, and a missing value gives an
     * empty URL.
     */
    protected class VNRPlayParseJsonData extends ParseJsonData {

        public VNRPlayParseJsonData() {
        }

        @Override
        public void analyzeResult(String result, Bundle params, int what) {
            // Other what codes are ignored.
            switch (what) {
                case NVRPLAY:
                    String streamUrl = SpUtils.getString(BaseActivity.this, "StreamUrl1", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", streamUrl);
                    openActivity(PlayVideoActivity.class, bundle, 0);
                    break;
                case NVRPLAY_What:
                    String streamUrl1 = SpUtils.getString(BaseActivity.this, "StreamUrl", "");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("url", streamUrl1);
                    openActivity(PlayVideoActivity.class, bundle1, 0);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the activity, closes any open scan-result dialog and resets the "StreamUrl"
        // preference to empty.
        super.onDestroy();
        ActivityCollecter.removeActivity(this);
        DialogUtils.closeDialog(sqCodeContentDialog);
        SpUtils.putString(this, "StreamUrl", "");
    }

    /**
     * Passes its arguments straight to HttpHelper unchanged; both callers pass true for
     * isWebService.
     */
    class VNRPlayHttpHelper extends HttpHelper {

        public VNRPlayHttpHelper(BaseActivity context, String actionUrl, int what, Handler handler, boolean isWebService, HashMap<String, String> params) {
            super(context, actionUrl, what, handler, isWebService, params);
        }
    }
}
