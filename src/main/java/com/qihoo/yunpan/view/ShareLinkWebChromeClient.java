/*
 * Chrome client for the share-link WebView that passes JavaScript alerts to the default
 * WebChromeClient handling.
 */
package com.qihoo.yunpan.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ShareLinkWebChromeClient extends WebChromeClient {
    final ShareLinkWebView shareLinkWebView;

    public ShareLinkWebChromeClient(ShareLinkWebView webView) {
        super();
        this.shareLinkWebView = webView;

    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returns whatever the default handling returns for the alert.
        return super.onJsAlert(view, url, message, result);
    }
}
