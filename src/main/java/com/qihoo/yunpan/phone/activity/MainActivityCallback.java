/*
 * Stores a count delivered through the result callback in the app state's data cache; failures are
 * ignored.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.ResultCallback;

class MainActivityCallback implements ResultCallback {
	final MainActivity activity;
	
	MainActivityCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object onSuccess(Object data) {
		// The parseInt round trip normalises the text, so "007" is saved as "7"; null or
		// non-numeric data throws NumberFormatException.
		activity.accountManager.getAppState().dataCache
		                        .setDownloadedCount(String.valueOf(Integer.parseInt(String.valueOf(data))));
		return null;
	}

	@Override
	public Object onFailure(Object data) {
		return null;
	}
}
