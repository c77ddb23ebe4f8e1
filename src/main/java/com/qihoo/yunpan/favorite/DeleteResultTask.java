/*
 * Reports the boolean result of deleting text nodes: true gives onSuccess(true) and false gives
 * onFailure(false).
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * 删除结果任务
 * 
 */
class DeleteResultTask implements Runnable {
	final FavoriteManager manager;
	final boolean success;
	final ResultCallback callback;

	DeleteResultTask(FavoriteManager manager, boolean result, ResultCallback callback) {
		this.manager = manager;
		this.success = result;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (success) {
			// Only onSuccess is wrapped in a try block; onFailure is called directly.
			try {
				callback.onSuccess(success);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			callback.onFailure(success);
		}

	}
}
