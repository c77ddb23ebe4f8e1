/*
 * Handles the reply to a leave-group request and closes the loading dialog on every outcome. On
 * errno "0" it removes the group from the local groupDao, shows a success toast, finishes the
 * screen and broadcasts QUIT-GROUP. Any other errno shows the reply's error text.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.MemberQuit;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

final class QuitGroupCallback implements ResponseCallback {
	final GroupSettingActivity activity;

	QuitGroupCallback(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int errorCode) {
		// Negative codes produce no toast, only the dialog dismissal.
		if (errorCode >= 0) {
			SystemUtils.showToastText(activity,
					ErrorMessages.getMessageForCode(String.valueOf(errorCode)));
		}

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public final void onSuccess(Object response) {
		MemberQuit q = (MemberQuit) response;

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		if (q != null) {
			if (!TextUtils.isEmpty(q.errno) && "0".equals(q.errno)) {
				// The local copy is removed only after the server confirms with errno "0".
				activity.groupDao.deleteGroup(activity.groupId);

				SystemUtils.showToastText(activity,
						activity.getString(R.string.quit_suc));
				activity.finish();
				activity.sendBroadcast(new Intent("QUIT-GROUP"));
			} else {
				SystemUtils.showToastText(activity, q.getErrorMsg());
			}

		}
	}
}
