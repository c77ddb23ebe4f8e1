/*
 * WebView client for OpenFileActivity that shows a toast with the error description whenever a
 * page fails to load.
 */
package com.qihoo.yunpan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.yunpan.util.SystemUtils;

final class OpenFileWebViewClient extends WebViewClient {
	final OpenFileActivity activity;
	private OpenFileWebViewClient(OpenFileActivity activity) {
		this.activity = activity;
	}
	/**
	 * The byte argument is ignored. It only gives this package-visible constructor a signature
	 * distinct from the private one.
	 */
	OpenFileWebViewClient(OpenFileActivity activity, byte ignored) {
		this(activity);
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps the WebView from loading any URL the page navigates to.
		return true;
	}
	@Override
	public final void onPageFinished(WebView view, String url) {
	}
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		SystemUtils.showToastText(this.activity, "Oh no! " + description);
	}
}
