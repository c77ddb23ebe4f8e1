package com.qihoo.yunpan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * A WebView whose page and chrome clients report each page event to it: onPageLoad runs for every
 * start, resource, history change, title and progress step, and handleJsPrompt may answer a
 * script's prompt(). A subclass overrides them; here a page event changes nothing and no prompt
 * is answered.
 */
public class WebViewEx extends WebView {

	public WebViewEx(Context context) {
		super(context);
		init();
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWebViewClient(new WebViewPageClient(this));
		setWebChromeClient(new WebViewChromeClient(this));
	}

	protected void onPageLoad(WebView view) {
	}

	protected boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return false;
	}
}
