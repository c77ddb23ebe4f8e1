/*
 * Handles the leave confirmation: it shows the loading dialog, closes the quit dialog, and then
 * sends the member-quit request for the activity's group and cid, with the reply going to
 * quitCallback.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.group.http.GroupHttpHelper;

final class ConfirmProgressListener implements
		View.OnClickListener {
	final GroupSettingActivity activity;

	ConfirmProgressListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadingDialog.show();
		activity.quitDialog.dismiss();
		GroupHttpHelper.memberQuit(activity, activity.quitCallback,
				activity.groupCid, activity.groupId);
	}
}
