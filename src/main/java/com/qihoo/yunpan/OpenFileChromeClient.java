package com.qihoo.yunpan;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards page load progress to the activity.
 */
final class OpenFileChromeClient extends WebChromeClient {
	final OpenFileActivity activity;
	OpenFileChromeClient(OpenFileActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// WebView reports 0 to 100, and the value is multiplied by 100; 42 becomes 4200.
		this.activity.setProgress(newProgress * 100);
	}
}
