/*
 * Runnable that flushes the stored user configuration; AuthedRequest starts it on a new thread
 * before logging in again.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.util.FlushConfigUtil;

final class ClearUserCacheTask implements Runnable {
	final AuthedRequest owner;

	ClearUserCacheTask(AuthedRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Clear All user Config
		FlushConfigUtil.flushUserConfig();
	}
}
