/*
 * Handles the reward result in FavoriteActivity. Code "0" requests the quota and shows the reward
 * dialog, code "23025" shows nothing, and any other code shows the favorite_reward_net_error
 * toast.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.TaskResult;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

/**
 * 调用接口回调
 * 
 */
class RewardCallback implements ResultCallback {
	final FavoriteActivity activity;

	RewardCallback(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object onSuccess(Object data) {
		TaskResult reward = (TaskResult) data;

		if ("0".equals(reward.code)) {
			activity.coreManager.getFileManager().requestQuota();

			DialogHelper.showRewardDialog(activity).show();
		} else if (!"23025".equals(reward.code)) {
			ViewUtils.showToast(activity, R.string.favorite_reward_net_error);
		}

		return null;
	}

	@Override
	public Object onFailure(Object error) {
		// Failures are ignored and show no message.
		return null;
	}
}
