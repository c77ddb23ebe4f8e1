/*
 * Receives the reply to a group join request. With errno 0 it opens the group list screen, closes
 * the current activity and shows a success toast. Any other errno is shown as its mapped message,
 * while a transport error shows its numeric code.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.ApplyJoin;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

final class GroupJoinCallback implements ResponseCallback {
	
	final GroupActivity activity;

	GroupJoinCallback(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final Object result) {
		ApplyJoin applyJoin = (ApplyJoin) result;
		this.handleJoinResult(applyJoin);
	}

	@Override
	public void onError(int code) {
		SystemUtils.showToastText(
				activity, "onExceptionCaught code="+code);
	}

	private void handleJoinResult(final ApplyJoin applyJoin) {
		// A null reply is ignored without any message.
		if (applyJoin == null) {
			return;
		}
		if (!TextUtils.isEmpty(applyJoin.errno)
				&& "0".equals(applyJoin.errno)) {
			activity.startActivity(
					new Intent(activity, GroupListActivity.class));
			activity.finish();
			SystemUtils.showToastRes(
					activity, R.string.group_add_success);
		} else {
			SystemUtils.showToastText(
					activity, ErrorMessages.getMessageForCode(applyJoin.errno));
		}
	}

}
