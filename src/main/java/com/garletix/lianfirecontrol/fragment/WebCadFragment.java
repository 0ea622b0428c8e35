/*
 * Shows a bundled CAD HTML page in a bridge-enabled WebView inside a pull-to-refresh layout. When
 * the page finishes loading, it passes floor, building, server and login values to the page's
 * bridgeData2 function. The view is inflated once and cached. initView sets up refresh behaviour,
 * initWebView installs the chrome and page clients, and setJsBridge registers named handlers the
 * page can call. jianKongFloorModel comes from the arguments and is dereferenced in
 * onPageFinished.
 */
package com.garletix.lianfirecontrol.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.ActivityCollecter;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.activity.LoginActivity;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongDeviceModel;
import com.garletix.lianfirecontrol.bean.recode.home.jiankong.JianKongFloorModel;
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

public class WebCadFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {
    private View itemContentView;
    private BaseActivity activity;

    private View include_head_title;
    private WebView webview;
    private SuperSwipeRefreshLayout swipeLayout;
    private String url;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private JianKongFloorModel jianKongFloorModel;

    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (itemContentView == null) {
            activity=getMyActivity();
            bundle=getArguments();
            if(bundle!=null){
                url=bundle.getString("url");
                jianKongFloorModel=(JianKongFloorModel) bundle.getSerializable("jianKongFloorModel");
            }

            // Whatever url the arguments held, this bundled asset path is what gets loaded and
            // reloaded. It contains no "needRefresh=0", so pull-to-refresh stays enabled.
            url="file:///android_asset/cad/index2.html";
            itemContentView=inflater.inflate(R.layout.f_web, container, false);
            initView();
        }
        // Detach from any previous container, since a View may have only one parent.
        if (itemContentView.getParent() != null) {
            ((ViewGroup)itemContentView.getParent()).removeView(itemContentView);
        }
        return itemContentView;
    }

    private void initView() {
        initHeadView();
        swipeLayout = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        swipeLayout.setOnSwipeRefreshListener(this);


        // The same view is later cast to BridgeWebView in initWebView, so that cast must also
        // succeed for the view this layout provides.
        webview=(GetTopWebView)itemContentView.findViewById(R.id.gtwv_web);


        // A URL flagged with "needRefresh=0" disables the swipe layout and tells the web view it
        // needs no refresh.
        if(url.contains("needRefresh=0")){
            swipeLayout.setEnabled(false);
            ((GetTopWebView) webview).setNeedRefresh(false);
        }else {
            InitView.instance().initSuperSwipeLayout(swipeLayout);
        }
        webview.setVerticalScrollbarOverlay(false);
        ((GetTopWebView)webview).setSwipeRefreshLayout(swipeLayout);
        webview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        initWebView();
        if(!StringUtils.isEmpty(url)){
            webview.loadUrl(url);
        }
    }

    private void initHeadView(){
        include_head_title=itemContentView.findViewById(R.id.include_head_title);
        include_head_title.setVisibility(View.GONE);
    }




    private void initWebView() {
        // The settings helper returns the configured view, which is assigned back to the field
        // before any clients are attached.
        webview= WebViewSettingUtils.getSettingInstance(webview,activity);

        webChromeClient=new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The arrival of the page title is what stops a running refresh spinner.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        };
        webview.setWebChromeClient(webChromeClient);

        // The overrides call super so that the bridge library's own page and URL handling stays in
        // place.
        webViewClient=new BridgeWebViewClient((BridgeWebView)webview){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                Log.e("startUrl",s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView,WebResourceRequest request) {
                Log.e("shouldOverrideUrl",url);
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.e("finishUrl",url);
                // Each model and user value goes through escapeJs so that quotes, backslashes or
                // newlines cannot end the JS string literal early; for example, a building id of
                // a"b is sent as a\"b. The arguments, in order, are building id, floor id, CAD
                // uri, content URL, Url.POST, token and company id.
                webview.loadUrl("JavaScript:"+"bridgeData2"+
                        "(\""
                        +escapeJs(jianKongFloorModel.getBuildingId())+"\",\""
                        +escapeJs(jianKongFloorModel.getId())+"\",\""
                        +escapeJs(jianKongFloorModel.getCadUri())+"\",\""
                        +Url.URL_CONTENT+"\",\""
                        +Url.POST+"\",\""
                        +escapeJs(UserInfoModel.getUserToken(activity))+"\",\""
                        +escapeJs(UserInfoModel.getCompandId(activity))+"\")");
                // Logs the same call unescaped, with the token replaced by ***.
                Log.e("wb","JavaScript:"+"bridgeData2"+
                        "(\""
                        +jianKongFloorModel.getBuildingId()+"\",\""
                        +jianKongFloorModel.getId()+"\",\""
                        +jianKongFloorModel.getCadUri()+"\",\""
                        +Url.URL_CONTENT+"\",\""
                        +Url.POST+"\",\""
                        +"***"+"\",\""
                        +UserInfoModel.getCompandId(activity)+"\")");
            }
        };
        webview.setWebViewClient(webViewClient);

        setJsBridge();
    }

    //转义JS字符串字面量中的特殊字符
    private static String escapeJs(Object value){
        return String.valueOf(value)
                .replace("\\","\\\\")
                .replace("\"","\\\"")
                .replace("\n","\\n")
                .replace("\r","\\r");
    }


    /**
     * Handlers are registered only when the view is a GetTopWebView; the page calls them by these
     * names.
     */
    private void setJsBridge(){
        if(webview instanceof GetTopWebView){
            ((GetTopWebView)webview).registerHandler("showToast", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function)
                {
                    // Empty data gets an error reply and shows no toast.
                    if(StringUtils.isEmpty(data)){
                        function.onCallBack("数据不能为空");
                    }else {
                        ToastUtils.showToast(activity,data);
                        function.onCallBack("toast成功");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("doBack", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function)
                {
                    try {
                        if(webview!=null&&webview.canGoBack()){
                            webview.goBack();
                        }
                        // Reports success even when there is no history to go back to.
                        function.onCallBack(" 返回成功");
                    } catch (Exception e) {
                        function.onCallBack(" 返回失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("closeWeb", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function)
                {
                    try {
                        // Replies only on failure; on success the host activity is finished.
                        activity.finish();
                    } catch (Exception e) {
                        function.onCallBack(" 返回失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("changePreference", new BridgeHandler() {//key,value
                @Override
                public void handler(String data, CallBackFunction function)
                {
                    try {
                        if(!StringUtils.isEmpty(data)){
                            // Data is expected as "key,value", and only the first two parts are
                            // used. "a,b" stores b under a, and "a,b,c" also stores b. "a" or "a,"
                            // yields a single element, so param[1] throws and the failure reply is
                            // sent.
                            String[] param=data.split(",");
                            PreferencesUtils.putString(activity,param[0],param[1]);
                            function.onCallBack(" 修改成功");
                        }else {
                            function.onCallBack(" data不能为空");
                        }

                    } catch (Exception e) {
                        function.onCallBack(" 修改失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("exitAccount", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function)
                {
                    try {
                        // Clears the stored login, finishes all tracked activities, then opens
                        // LoginActivity, passing the page's data as error_msg when it is not
                        // empty.
                        UserInfoModel.clearUserLoginMessage(activity);
                        ActivityCollecter.finishAllActivitys();
                        Bundle bundle=new Bundle();
                        if(!StringUtils.isEmpty(data)){
                            bundle.putString("error_msg",data);
                        }
                        activity.openActivity(LoginActivity.class, bundle, 0);
                        function.onCallBack(" 退出成功");
                    } catch (Exception e) {
                        function.onCallBack(" 退出失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("refreshCurrentPage", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function)
                {
                    try {
                        // Replies only if the reload throws.
                        webview.reload();
                    } catch (Exception e) {
                        function.onCallBack(" 跳转失败");
                    }
                }
            });
            ((GetTopWebView)webview).registerHandler("getToken", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function)
                {
                    function.onCallBack(UserInfoModel.getUserToken(activity));

                }
            });
            ((GetTopWebView)webview).registerHandler("skipToVideoDetail", new BridgeHandler() {
                @Override
                public void handler(String deviceString, CallBackFunction function)
                {
                    Log.e("data",deviceString.toString());
                    try {
                        // The page's JSON is parsed into a JianKongDeviceModel and stored in this
                        // fragment's argument bundle, which is then handed to setClickAction. Any
                        // parse or navigation exception is returned to the page as text.
                        JianKongDeviceModel itemModel=JSONUtil.jsonObjectToBean(new JSONObject(deviceString), JianKongDeviceModel.class);
                        bundle.putSerializable("JianKongDeviceModel",itemModel);

                     activity.setClickAction("video",itemModel.getAccessMode(),"监控设备",null,bundle);

                    } catch (Exception e) {
                        function.onCallBack(" 修改失败"+"wb"+e.toString());
                    }
                }
            });
        }
    }


    @Override
    public void onSwipeRefresh() {
        // After 2000 ms the spinner stops and the page is loaded again from url, which runs
        // onPageFinished and so bridgeData2 again.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                if(!StringUtils.isEmpty(url)){
                    webview.loadUrl(url);
                }
            }
        }, 2000);
    }

    @Override
    public void onPullEnableMoreAction(boolean enable) {

    }

    @Override
    public void onPushDistanceMoreAction(int distance) {

    }
}
