package com.qihoo.yunpan.group;

import android.content.DialogInterface;

import com.qihoo.yunpan.group.http.GroupHttpHelper;

/**
 * Confirms disbanding the group. The loading dialog shown here must be dismissed by
 * disbandCallback.
 */
final class ConfirmOperationListener implements
		DialogInterface.OnClickListener {
	final GroupSettingActivity activity;

	ConfirmOperationListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.loadingDialog.show();
		dialog.dismiss();
		GroupHttpHelper.disband(activity, activity.disbandCallback,
				activity.groupCid, activity.groupId);
	}
}
