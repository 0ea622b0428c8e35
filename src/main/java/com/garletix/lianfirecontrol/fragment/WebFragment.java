/*
 * Hosts one web page inside a pull-to-refresh layout, taking the page address and an optional
 * header title from the fragment arguments. onCreateView builds and configures the view once and
 * reuses it afterwards. initView wires the refresh layout to the GetTopWebView, applies shared
 * settings through initWebView and then loads the url. Pull-to-refresh, the title callback and the
 * back button all work on the same webview and swipeLayout fields. onDestroy tears the web view
 * down and nulls the field, so later callbacks that check webview for null do nothing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.WebViewSettingUtils;
import com.garletix.lianfirecontrol.view.GetTopWebView;
import com.garletix.lianfirecontrol.view.InitView;
import com.garletix.lianfirecontrol.view.SuperSwipeRefreshLayout;

public class WebFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener {
    private WebView webview;
    private String url;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private BaseActivity activity;
    private TextView tv_title;
    private View include_head_title;
    private ImageView iv_back;
    private Bundle bundle;

    private SuperSwipeRefreshLayout swipeLayout;
    private View itemContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only on the first call; later calls reuse it, so the loaded page
        // and its history are kept.
        if (itemContentView == null) {
            activity = (BaseActivity) getMyActivity();
            bundle = getArguments();
            if (bundle != null)
                url = bundle.getString("url");
            itemContentView = inflater.inflate(R.layout.f_web, container, false);
            initView();
        }
        // A View can have only one parent, so a reused tree is detached from its old container
        // before it is returned; adding it again while still attached would throw.
        ViewGroup parent = (ViewGroup) itemContentView.getParent();
        if (parent != null) {
            parent.removeView(itemContentView);
        }
        return itemContentView;
    }


    private void initView() {
        initHeadView();
        swipeLayout = (SuperSwipeRefreshLayout) itemContentView.findViewById(R.id.swipe_container);
        swipeLayout.setOnSwipeRefreshListener(this);
        webview = (GetTopWebView) itemContentView.findViewById(R.id.gtwv_web);
        // A url containing needRefresh=0 turns pull-to-refresh off on both the layout and the web
        // view; any other url, or none, gets the shared swipe layout setup instead.
        if(url != null && url.contains("needRefresh=0")){
            swipeLayout.setEnabled(false);
            ((GetTopWebView) webview).setNeedRefresh(false);
        }else {
            InitView.instance().initSuperSwipeLayout(swipeLayout);
        }
        webview.setVerticalScrollbarOverlay(false);
        ((GetTopWebView) webview).setSwipeRefreshLayout(swipeLayout);
        webview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        initWebView();
        // With no url the web view stays blank, and onSwipeRefresh also skips reloading.
        if (!StringUtils.isEmpty(url)){
            webview.loadUrl(url);
        }
    }

    //头部view的初始化
    private void initHeadView() {
        include_head_title = itemContentView.findViewById(R.id.include_head_title);
        // The header bar is hidden here, but the title and the back button inside it are still set
        // up.
        include_head_title.setVisibility(View.GONE);
        tv_title = (TextView) itemContentView.findViewById(R.id.tv_title);
        if (bundle != null && bundle.containsKey("title")) {
            tv_title.setText(bundle.getString("title"));
        }
        iv_back = (ImageView) itemContentView.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page, then shows the button only while more history remains: with
                // two earlier pages it stays visible after the click, with one it is hidden.
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                    if (webview.canGoBack())
                        iv_back.setVisibility(View.VISIBLE);
                    else
                        iv_back.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initWebView() {
        // The settings helper returns the web view to use, so the field is reassigned before any
        // client is attached to it.
        webview = WebViewSettingUtils.getSettingInstance(webview, activity);
        //添加WebChromeClient
        webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A received title stops any refresh spinner left running from a pull.
                swipeLayout.setRefreshing(false);
                tv_title.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String alertUrl, String message, JsResult result) {
                return super.onJsAlert(view, alertUrl, message, result);
            }
        };
        webview.setWebChromeClient(webChromeClient);
        // Built on BridgeWebViewClient so the jsbridge library still handles page loads itself;
        // these overrides only log and then delegate to it.
        WebViewClient webViewClient = new BridgeWebViewClient((BridgeWebView) webview) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("startUrl", url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("shouldOverrideUrl", request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("finishUrl", url);
            }
        };
        webview.setWebViewClient(webViewClient);

    }

    @Override
    public void onSwipeRefresh() {
        // Waits 2000 ms, then stops the spinner and reloads the original argument url, not
        // whatever page the user has moved to.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                if (webview != null && !StringUtils.isEmpty(url)) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The clients are removed first so no callback touches swipeLayout or tv_title during
        // teardown. The page is then blanked and the history cleared. The view is taken out of its
        // parent before destroy(), because WebView expects destroy() only after removal from the
        // view hierarchy.
        if (webview != null) {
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
