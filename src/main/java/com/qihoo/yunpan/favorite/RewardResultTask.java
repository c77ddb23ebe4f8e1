/*
 * Passes the TaskResult of the reward request to a callback, which reads its code; exceptions
 * thrown by the callback are printed and swallowed.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.TaskResult;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * 结果任务
 * 
 */
class RewardResultTask implements Runnable {
	final FavoriteManager manager;
	final ResultCallback callback;
	final TaskResult reward;

	RewardResultTask(FavoriteManager manager, ResultCallback callback, TaskResult reward) {
		this.manager = manager;
		this.callback = callback;
		this.reward = reward;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(reward);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
