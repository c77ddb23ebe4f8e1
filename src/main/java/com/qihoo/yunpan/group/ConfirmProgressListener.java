package com.qihoo.yunpan.group;

import android.content.DialogInterface;

import com.qihoo.yunpan.group.http.GroupHttpHelper;

/**
 * Confirms leaving the group. The loading dialog shown here must be dismissed by quitCallback.
 */
final class ConfirmProgressListener implements
		DialogInterface.OnClickListener {
	final GroupSettingActivity activity;

	ConfirmProgressListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.loadingDialog.show();
		dialog.dismiss();
		GroupHttpHelper.memberQuit(activity, activity.quitCallback,
				activity.groupCid, activity.groupId);
	}
}
