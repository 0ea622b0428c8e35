/*
 * Shows the privacy policy page bundled in the app's assets in a WebView, under a title bar whose
 * back icon closes the screen. The WebViewClient shows the progress bar when a page starts and
 * hides it when the page finishes. The WebChromeClient feeds load progress into the bar and turns
 * page alerts into native dialogs. The back key walks the WebView history before leaving, and the
 * WebView is destroyed with the activity.
 */
package com.garletix.lianfirecontrol.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garletix.lianfirecontrol.R;

/**
 * Description 隐私政策
 */

public class PrivacyActivity extends AppCompatActivity{
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView tvTitle;
    private ImageView tvBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBack = (ImageView) findViewById(R.id.iv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("智安隐私政策");

        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (WebView) findViewById(R.id.webview);
        // Loaded from the assets folder, so the page needs no network.
        mWebView.loadUrl("file:///android_asset/privacyAgreement.html");
        mWebView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The cache is never used, so each load reads the page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);//是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default, so links the page opens load inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        // A native dialog replaces the page alert; result.confirm runs at once, so the page's
        // script goes on without waiting for the button.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("webviewlog", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and drives the bar directly.
            mProgressBar.setProgress(newProgress);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("webviewlog", "是否有上一个页面:" + mWebView.canGoBack());
        // The back key is consumed only while the WebView has history; otherwise it leaves the
        // activity.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
        {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy, and the field is cleared so the destroyed view is not
        // touched again.
        mWebView.destroy();
        mWebView = null;
    }
}
