/*
 * Shows the bundled terms page from the app assets in a WebView with JavaScript and zoom enabled
 * and caching off. Page start and finish callbacks toggle the progress bar, and progress updates
 * set its value. The back key first walks back through the WebView's history before closing the
 * activity. JavaScript alerts appear as native dialogs, and the WebView is destroyed together with
 * the activity.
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

public class TermsActivity extends AppCompatActivity  {

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private TextView tvTitle;
    private ImageView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        tvTitle = findViewById(R.id.tv_title);
        tvBack=findViewById(R.id.iv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("用户服务协议");
        mProgressBar = findViewById(R.id.progressbar);
        mWebView = findViewById(R.id.webview);
        mWebView.loadUrl("file:///android_asset/terms.html");
        mWebView.addJavascriptInterface(this,"android");
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load read the page fresh rather than from the WebView cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //将安卓的回退键与H5页面的回退键进行映射
        Log.i("terms","是否有上一个页面:"+mWebView.canGoBack());
        // Only back presses with WebView history available are consumed. Otherwise the activity
        // handles the key and closes.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default lets the WebView itself load each link, so navigation stays
            // inside this screen and builds the history that onKeyDown walks back through.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //在js中调用window.alert函数，此函数会执行
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            // The dialog has a single OK button with no action, and it cannot be dismissed with
            // back or an outside tap.
            builder.setMessage(message)
                    .setPositiveButton("确定",null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();// alert会使页面加载阻塞，故弹框后直接确认
            return true;
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("terms","网页标题:"+title);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is copied straight into the bar.
            mProgressBar.setProgress(newProgress);//设置进度值
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying releases the WebView's resources; the field is cleared afterwards.
        mWebView.destroy();
        mWebView = null;
    }
}
