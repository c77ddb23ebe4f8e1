/*
 * Forwards a WebView's loading progress to the LeidianWebView's handler as message code 2, with
 * the percentage in arg1, when a handler is set.
 */
package com.qihoo.yunpan.view;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class LeidianWebChromeClient extends WebChromeClient {
    final LeidianWebView webView;

    public LeidianWebChromeClient(LeidianWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onProgressChanged(WebView paramWebView, int progress) {
        super.onProgressChanged(paramWebView, progress);
        // Without a handler the progress is dropped.
        if (webView.handler != null) {
            Message localMessage = new Message();
            localMessage.what = 2;
            localMessage.arg1 = progress;
            webView.handler.sendMessage(localMessage);
        }
    }
}
