/*
 * Relays WebView progress and title events to the WebViewEx given at construction via onPageLoad,
 * and lets it answer JavaScript prompts.
 */
package com.qihoo.yunpan.view;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewChromeClient extends WebChromeClient {

	final WebViewEx webView;
	
	public WebViewChromeClient(WebViewEx webViewEx) {
		webView = webViewEx;
	}
	
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.onPageLoad(view);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    	webView.onPageLoad(view);
    }
    
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    	if (view instanceof WebViewEx) {
    		if (webView.handleJsPrompt(view, url, message, defaultValue, result)) {
    			return true;
    		}
    	}
    	
    	return true;
    }
}
