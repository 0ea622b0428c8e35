/*
 * Shows a bundled HTML page from the app's assets in a bridge-enabled web view for one building
 * and system taken from the launching intent, and passes that page its context whenever a page
 * finishes loading. onCreate requires a SystemBuildModel under "data"; without one the activity
 * finishes before any view is set up. initView wires the header, the pull-to-refresh layout, the
 * web view settings, the clients and the named bridge handlers, and only then loads the URL. Page
 * script calls the handlers to show toasts, go back, close, store preferences, log out, reload,
 * toggle a progress overlay, read the token and open video or device detail screens. onDestroy
 * detaches and destroys the web view.
 */
package com.garletix.lianfirecontrol.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.bean.recode.home.system.jiance.SystemBuildModel;
import com.garletix.lianfirecontrol.bean.recode.user.UserInfoModel;
import com.garletix.lianfirecontrol.http.Url;
import com.garletix.lianfirecontrol.utils.JSONUtil;
import com.garletix.lianfirecontrol.utils.PreferencesUtils;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.ToastUtils;
import com.garletix.lianfirecontrol.utils.WebViewSettingUtils;
import com.garletix.lianfirecontrol.view.GetTopWebView;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

import org.json.JSONObject;

/**
 * Implements the swipe listener so that pulling down reloads the starting page after a delay; the
 * two extra listener callbacks are left empty.
 */
public class WebCadActivity extends BaseActivity implements SuperSwipeRefreshLayout.OnSwipeRefreshListener
{
    /**
     * Declared as a plain WebView but filled with the GetTopWebView from the layout; the
     * BridgeWebView cast in initWebView relies on the layout view being one.
     */
    private WebView webview;
    /**
     * Fixed asset path set in onCreate and reused by onSwipeRefresh to go back to the starting
     * page.
     */
    private String url;
    /**
     * The intent extras; never null after onCreate returns normally, because onCreate finishes
     * when there are no extras.
     */
    private Bundle bundle;

    private View include_head_title;

    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_change_cad;
    /**
     * Its building and system ids are the first two arguments passed to the page's bridgeData1
     * function.
     */
    private SystemBuildModel systemBuildModel;
    private WebChromeClient webChromeClient;

    private SuperSwipeRefreshLayout swipeLayout;

    private View include_progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        if (bundle != null)
        {
            systemBuildModel = (SystemBuildModel) bundle.getSerializable("data");
        }
        // Missing extras and a missing "data" entry both leave this null; the return stops before
        // setContentView, so initView never runs on a finishing activity.
        if (systemBuildModel == null)
        {
            finish();
            return;
        }
        // This URL has no query string, so the "needRefresh=0" check in initView is false and
        // pull-to-refresh stays enabled.
        url = "file:///android_asset/cad/index1.html";
        setContentView(R.layout.a_web);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));
        initView();
    }

    private void initView()
    {
        initHeadView();
        // The swipe layout is looked up before the web view because the web view is handed this
        // layout a few lines below.
        swipeLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnSwipeRefreshListener(this);
        webview = (GetTopWebView) findViewById(R.id.gtwv_web);

        // Pages whose URL carries needRefresh=0 turn off pull-to-refresh in both the layout and
        // the web view.
        if (url.contains("needRefresh=0"))
        {
            swipeLayout.setEnabled(false);
            ((GetTopWebView) webview).setNeedRefresh(false);
        }else
        {
            InitView.instance().initSuperSwipeLayout(swipeLayout);
        }
        webview.setVerticalScrollbarOverlay(false);
        ((GetTopWebView) webview).setSwipeRefreshLayout(swipeLayout);
        webview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Clients and bridge handlers must be installed before loadUrl, or the first
        // onPageFinished would not inject bridgeData1 and early bridge calls would find no
        // handler.
        initWebView();
        if (!StringUtils.isEmpty(url))
        {
            webview.loadUrl(url);
        }

        // The startLoadAnim and stopLoadAnim handlers toggle the visibility of this overlay.
        include_progress_bar = findViewById(R.id.include_progress_bar);
        InitView.instance().initProgressBar(this, include_progress_bar);
    }

    /**
     * Styles the header with the main color and white text, takes the title from the "actionTitle"
     * extra, and shows the back and change-CAD buttons.
     */
    private void initHeadView()
    {
        include_head_title = findViewById(R.id.include_head_title);
        include_head_title.setBackgroundColor(getResources().getColor(R.color.main_color));

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(bundle.getString("actionTitle"));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_white);
        iv_back.setVisibility(View.VISIBLE);
        iv_change_cad = (ImageView) findViewById(R.id.iv_change_cad);
        iv_change_cad.setVisibility(View.VISIBLE);
        // Tapping the change-CAD button opens the "barSelect" fragment for the same building,
        // titled with the building name.
        iv_change_cad.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This local Bundle shadows the field, so the intent extras stay unchanged here.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", systemBuildModel);
                BannerModel bannerModel = new BannerModel();
                bannerModel.setActionType("showFrag");
                bannerModel.setActionValue("barSelect");
                bannerModel.setActionTitle(systemBuildModel.getBuildingName());
                setClickAction(bannerModel, bundle);
            }
        });

    }

    private void initWebView()
    {
        // The helper applies the shared web view settings and returns the view, which is stored
        // back into the field.
        webview = WebViewSettingUtils.getSettingInstance(webview, this);
        webChromeClient = new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // The arrival of a page title is taken as the signal that loading has progressed
                // far enough to hide the refresh spinner.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                return super.onJsAlert(view, url, message, result);
            }
        };
        webview.setWebChromeClient(webChromeClient);
        // The bridge client needs the BridgeWebView to route messages between page script and the
        // registered handlers, so every override calls super.
        BridgeWebViewClient bridgeWebViewClient = new BridgeWebViewClient((BridgeWebView) webview){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                // Logs the activity's fixed url field, not the requested URL.
                Log.e("shouldOverrideUrl", WebCadActivity.this.url);
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // super runs first so the library's own page-finished handling is done before the
                // page function is called.
                super.onPageFinished(view, url);
                Log.e("finishUrl2", url);
                Log.e("bridgeData1","JavaScript:bridgeData1(\"" + systemBuildModel.getBuildingId() + "\",\""
                        + systemBuildModel.getEquSysId() + "\",\"" + Url.URL_CONTENT + "\",\""
                        + Url.POST + "\",\"" + "***" + "\",\"" + UserInfoModel.getCompandId(WebCadActivity.this) + "\")");
                // Runs a javascript: URL calling bridgeData1 with six quoted strings in this
                // order: building id, system id, Url.URL_CONTENT, Url.POST, user token and company
                // id. It runs on every page-finished event, including after a reload or swipe
                // refresh, so the page receives its context again each time.
                WebCadActivity.this.webview.loadUrl("JavaScript:bridgeData1(\"" + systemBuildModel.getBuildingId() + "\",\""
                        + systemBuildModel.getEquSysId() + "\",\"" + Url.URL_CONTENT + "\",\""
                        + Url.POST + "\",\"" + UserInfoModel.getUserToken(WebCadActivity.this) + "\",\"" + UserInfoModel.getCompandId(WebCadActivity.this) + "\")");
                Log.e("BuildingId", systemBuildModel.getBuildingId());
                Log.e("EquSysId", systemBuildModel.getEquSysId());
                Log.e("CompandId", UserInfoModel.getCompandId(WebCadActivity.this));
            }
        };
        // Installing the client replaces any client set by the settings helper.
        webview.setWebViewClient(bridgeWebViewClient);
        setJsBridge();
    }

    /**
     * Registers handlers by name; the page must use these exact names. Most handlers reply through
     * the callback, but some reply only on failure.
     */
    private void setJsBridge(){
        if (webview instanceof  GetTopWebView){
            ((GetTopWebView)webview).registerHandler("showToast", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    // Empty data gets an error reply and shows no toast.
                    if (StringUtils.isEmpty(data)) {
                        function.onCallBack("数据不能为空");
                        return;
                    }else{
                        ToastUtils.showToast(WebCadActivity.this, data);
                        function.onCallBack("toast成功");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("doBack", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // Goes back in web history when possible; the reply reports success even
                        // when there was nothing to go back to.
                        if ((webview != null) && webview.canGoBack()) {
                            webview.goBack();
                        }
                        function.onCallBack(" 返回成功");
                    } catch (Exception e) {
                        function.onCallBack(" 返回失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("closeWeb", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // Only a thrown exception produces a reply; a successful close sends none.
                        finish();
                    } catch (Exception e) {
                        function.onCallBack(" 返回失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("changePreference", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        if (!StringUtils.isEmpty(data)) {
                            // Data is "key,value", e.g. "theme,dark" stores "dark" under "theme";
                            // in "a,b,c" only "b" is stored; "a" with no comma makes s[1] throw,
                            // which is caught and answered with the failure reply.
                            String[] s = data.split(",");
                            PreferencesUtils.putString(WebCadActivity.this, s[0], s[1]);
                            function.onCallBack(" 修改成功");
                        }else{
                            function.onCallBack(" data不能为空");
                        }
                    } catch (Exception e) {
                        function.onCallBack(" 修改失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("exitAccount", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        //退出
                        UserInfoModel.clearUserLoginMessage(WebCadActivity.this);
                        ActivityCollecter.finishAllActivitys();
                        Bundle data1 = new Bundle();
                        if(!StringUtils.isEmpty(data))
                            data1.putString("error_msg",data);
                        openActivity(LoginActivity.class, data1,0);
                        function.onCallBack(" 退出成功");
                    } catch (Exception e) {
                        function.onCallBack(" 退出失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("refreshCurrentPage", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        //刷新
                        webview.reload();
                    } catch (Exception e) {
                        function.onCallBack(" 跳转失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("startLoadAnim", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        // No reply is sent on success; stopLoadAnim below works the same way but
                        // hides the overlay.
                        include_progress_bar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        function.onCallBack(" 跳转失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("stopLoadAnim", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        include_progress_bar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        function.onCallBack(" 跳转失败");

                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("getToken", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    // Replies with the stored token directly.
                    function.onCallBack(UserInfoModel.getUserToken(WebCadActivity.this));
                }
            });
            ((GetTopWebView)webview).registerHandler("skipToVideoDetail", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        if (!StringUtils.isEmpty(data)) {
                            // Data must be a JSON object mapped onto JianKongDeviceModel; invalid
                            // JSON throws and gets the failure reply. The model is stored into the
                            // activity's extras bundle, which is then handed to the "video" action
                            // along with the device's access mode.
                            JSONObject jsonObject = new JSONObject(data);
                            JianKongDeviceModel jianKongDeviceModel = JSONUtil.jsonObjectToBean(jsonObject, JianKongDeviceModel.class);
                            bundle.putSerializable("JianKongDeviceModel", jianKongDeviceModel);
                            setClickAction("video", jianKongDeviceModel.getAccessMode(), "监控设备", null, bundle);
                        }else{
                            function.onCallBack(" data不能为空");
                        }
                    } catch (Exception e) {
                        function.onCallBack(" 修改失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("skipToDeviceDetail", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        if (!StringUtils.isEmpty(data)) {
                            // Only the first comma-separated field is used, e.g. "123,abc" opens
                            // the "baoJingDetail" fragment with equId "123".
                            String[] arr = data.split(",");
                            Bundle data1 = new Bundle();
                            data1.putString("equId", arr[0]);
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setActionType("showFrag");
                            bannerModel.setActionValue("baoJingDetail");
                            bannerModel.setActionTitle("详情");
                            setClickAction(bannerModel, data1);
                        }else{
                            function.onCallBack(" data不能为空");
                        }
                    } catch (Exception e) {
                        function.onCallBack(" 修改失败");
                    }
                }
            });
        }
    }

    /**
     * After a 2000 ms delay, stops the spinner and loads the fixed asset URL, which replaces
     * whatever page the view has moved on to. The null check covers the view being destroyed
     * during the delay.
     */
    @Override
    public void onSwipeRefresh()
    {
        swipeLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                swipeLayout.setRefreshing(false);
                if (webview != null && !StringUtils.isEmpty(url))
                {
                    webview.loadUrl(url);
                }
            }
        }, 2000);
    }

    @Override
    public void onPullEnableMoreAction(boolean enable)
    {

    }

    @Override
    public void onPushDistanceMoreAction(int distance)
    {

    }

    /**
     * Back steps through the web history first and only leaves the activity when no history is
     * left.
     */
    @Override
    public void onBackPressed()
    {
        if ((webview != null) && webview.canGoBack())
        {
            webview.goBack();
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Both clients are removed first so no callback, such as the bridgeData1 injection, runs
        // during teardown. A blank page is then loaded and the view is detached from its parent
        // before destroy. Setting the field to null makes later null checks skip the view.
        super.onDestroy();
        if (webview != null)
        {
            webview.setWebViewClient(null);
            webview.setWebChromeClient(null);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }
    }
}
