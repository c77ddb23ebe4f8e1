/*
 * Reports a failed reward request to onFailure after passing the throwable through
 * SessionManager.wrapError, as a runnable posted by FavoriteManager.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.manager.SessionManager;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * 错误任务
 * 
 */
class RewardErrorTask implements Runnable {
	final FavoriteManager manager;
	final ResultCallback callback;
	final Throwable error;

	RewardErrorTask(FavoriteManager manager, ResultCallback callback, Throwable error) {
		this.manager = manager;
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		callback.onFailure(SessionManager.wrapError(error));
	}
}
