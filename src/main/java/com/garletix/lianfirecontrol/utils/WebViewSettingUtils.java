/*
 * Applies one fixed set of WebSettings to a WebView and returns that same instance, so a caller
 * can configure and keep it in one expression. It sets no clients and loads nothing.
 */
package com.garletix.lianfirecontrol.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 的统一设置
 */
public class WebViewSettingUtils {

    /**
     * 打开 JS、DOM 存储和本地文件访问；本地页面的脚本不能读其它文件或别的源（assets 中的页面经后台的跨域许可访问后台），页面按屏宽适配，返回同一个 WebView
     */
    public static WebView getSettingInstance(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Wide viewport honours the page's viewport width, and overview mode then zooms out so
        // that width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        return webView;
    }
}
