/*
 * Tells the LeidianWebView's handler when a page starts loading (code 0) and finishes (code 1).
 * Together with the chrome client's code 2 for progress, this makes up the handler's whole set of
 * message codes.
 */
package com.qihoo.yunpan.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LeidianWebViewClient extends WebViewClient {
    final LeidianWebView webView;

    public LeidianWebViewClient(LeidianWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView paramWebView, String paramString) {
        // super runs first, so the default handling is done before the handler is told.
        super.onPageFinished(paramWebView, paramString);
        // Nothing is sent when no handler is set.
        if (webView.handler != null)
            webView.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onPageStarted(WebView paramWebView, String paramString,
                              Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
        if (webView.handler != null)
            webView.handler.sendEmptyMessage(0);
    }
}
