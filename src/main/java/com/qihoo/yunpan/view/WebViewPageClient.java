/*
 * Forwards four callbacks (resource load, history update, page start and page finish) to the
 * wrapped WebViewEx through onPageLoad, each before the platform's default handling.
 */
package com.qihoo.yunpan.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewPageClient extends WebViewClient {
	
	/**
	 * Set once at construction and notified on every callback, whichever view raised the event.
	 */
	final WebViewEx webView;
	
	public WebViewPageClient(WebViewEx webViewEx) {
		webView = webViewEx;
	}

    @Override
    public void onLoadResource(WebView view, String url) {
    	webView.onPageLoad(view);
        super.onLoadResource(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    	webView.onPageLoad(view);
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	webView.onPageLoad(view);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	webView.onPageLoad(view);
        super.onPageFinished(view, url);
    }
}
