/*
 * Keeps share-link navigation inside the same view. Any non-empty URL is loaded into the
 * ShareLinkWebView itself, and other cases go to the default WebViewClient behaviour.
 */
package com.qihoo.yunpan.view;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ShareLinkWebViewClient extends WebViewClient {
    final ShareLinkWebView shareLinkWebView;

    public ShareLinkWebViewClient(ShareLinkWebView webView) {
        super();
        shareLinkWebView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String paramString) {
        ShareLinkWebView shareLinkWebView = null;
        try {
            // A view of another type makes the cast throw; it is caught and leaves
            // shareLinkWebView null.
            shareLinkWebView = (ShareLinkWebView) webView;

        } catch(Exception exception) {
            exception.printStackTrace();
        }

        boolean result;

        // Loading the URL here and returning true stops the WebView from handling the same
        // navigation again.
        if(shareLinkWebView != null && !TextUtils.isEmpty(paramString)) {
            shareLinkWebView.loadUrl(paramString);
            result = true;
        } else {
            // Empty URLs and views of another type get the default decision.
            result = super.shouldOverrideUrlLoading(webView, paramString);
        }
        return result;
    }
}
