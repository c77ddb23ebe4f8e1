/*
 * Runnable that flushes the stored user configuration; AuthedEntityRequest starts it on a new
 * thread before logging in again.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.util.FlushConfigUtil;

final class EntityClearUserCacheTask implements Runnable {
	final AuthedEntityRequest owner;

	EntityClearUserCacheTask(AuthedEntityRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Clear All user Config
		FlushConfigUtil.flushUserConfig();
	}
}
