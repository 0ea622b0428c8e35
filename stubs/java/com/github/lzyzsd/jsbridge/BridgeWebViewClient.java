// Stand-in for jsbridge: the WebViewClient the screens subclass; the bridge here needs no URL handling, so it adds nothing to WebViewClient.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
