/*
 * Handles the disband confirmation: it shows the loading dialog, closes the confirm dialog, and
 * then sends the disband request for the activity's group and cid, with the reply going to
 * disbandCallback.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.group.http.GroupHttpHelper;

final class ConfirmOperationListener implements
		View.OnClickListener {
	final GroupSettingActivity activity;

	ConfirmOperationListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadingDialog.show();
		activity.confirmDialog.dismiss();
		GroupHttpHelper.disband(activity, activity.disbandCallback,
				activity.groupCid, activity.groupId);
	}
}
