/*
 * Shows the privacy policy page bundled in the app's assets in a full-screen WebView, built on
 * BaseActivity and with no title bar. The WebViewClient shows the progress bar when a page starts
 * and hides it when the page finishes. The WebChromeClient drives the bar from load progress and
 * shows page alerts as native dialogs. The back key steps back through the WebView history before
 * leaving, and the WebView is destroyed with the activity.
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
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.garletix.lianfirecontrol.R;

public class PrivacyStatementWebViewActivity extends BaseActivity
{
    private WebView mWebView;
    private ProgressBar mProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_statement_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.loadUrl("file:///android_asset/privacyAgreement.html"); //html文件就放在assets目录下就可以了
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
    private WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            mProgressBar.setVisibility(View.GONE);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Defers to the default, so links the page opens stay inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient()
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            // The native dialog is not tied to the page: result.confirm is called at once, so the
            // script resumes before the user taps the button.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定",null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            Log.i("webviewlog","网页标题:"+title);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // newProgress runs from 0 to 100 and sets the bar directly.
            mProgressBar.setProgress(newProgress);
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Logs whether history exists before deciding how the back key is handled.
        Log.i("webviewlog","是否有上一个页面:"+mWebView.canGoBack());
        if(mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)//点击返回按钮的时候判断有没有上一页
        {
            mWebView.goBack();// 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Destroyed after super.onDestroy; the field is cleared so nothing reuses the destroyed
        // view.
        mWebView.destroy();
        mWebView = null;
    }
}
