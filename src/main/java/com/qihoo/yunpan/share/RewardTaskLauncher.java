/*
 * Decides each time requestRewardTasks runs which reward tasks to start. It needs an activity, a
 * network connection and no pending account setup. It then starts a RewardTask for types 119 and
 * 9, and for 622 only under license code 014, unless the errno stored for that type is "0",
 * "23005" or "23025". RewardTask saves that errno, so a type keeps being requested until one of
 * these codes is stored.
 */
package com.qihoo.yunpan.share;

import android.app.Activity;
import android.content.SharedPreferences;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.util.NetworkUtil;

/**
 * 如在配置文件中没有成功请求过激活奖励，需进行激活奖励请求
 */
public final class RewardTaskLauncher {
	private Activity activity = null;

	/**
	 * 奖励任务状态共享SharedPreferences key
	 */
	public static final String TASK_9_KEY = "USER_REWARD_TASK_9";
	public static final String TASK_622_KEY = "USER_REWARD_TASK_622";
	public static final String TASK_119_KEY = "USER_REWARD_TASK_119";
	/**
	 * 默认奖励状态
	 */
	public static final String DEFAULT_STATUS = "-1";

	public RewardTaskLauncher(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 请求激活奖励
	 */
	public final void requestRewardTasks() {
		if (activity == null) {
			return;
		}

		// 断开网络状态下，不请求
		if (!NetworkUtil.isNetworkAvailable()) {
			return;
		}

		if (AppConfig.isPendingAccountSetup()) {
			return;
		}

		SharedPreferences prefs = AppPrefs.getUserPrefs();
		if (prefs != null) {
			// 如果奖励任务(key为119)，按是否已奖励过，进行奖励
			String state = prefs.getString(TASK_119_KEY, DEFAULT_STATUS);
			// A missing entry reads as DEFAULT_STATUS "-1", which is not one of the finishing
			// codes, so with no saved state each task is requested.
			if (state == null || (!state.equals("0") && !state.equals("23005") && !state.equals("23025"))) {
				RewardTask task = new RewardTask(this, activity, "119");
				// Each type runs in its own AsyncTask; doInBackground ignores the string argument.
				task.execute("");
			}
			
			// 如果奖励任务(key为9)，按是否已奖励过，进行奖励
			state = prefs.getString(TASK_9_KEY, DEFAULT_STATUS);
			if (state == null || (!state.equals("0") && !state.equals("23005") && !state.equals("23025"))) {
				RewardTask task = new RewardTask(this, activity, "9");
				task.execute("");
			}

			// 如果奖励任务(key为622并且为014)，按是否已奖励过，进行奖励
			if (AppPrefs.readLicenseCode().equals("014")) {
				state = prefs.getString(TASK_622_KEY, DEFAULT_STATUS);
				if (state == null || (!state.equals("0") && !state.equals("23005") && !state.equals("23025"))) {
					RewardTask task = new RewardTask(this, activity, "622");
					task.execute("");
				}
			}
		}
	}
}
