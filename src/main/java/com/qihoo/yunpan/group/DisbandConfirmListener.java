package com.qihoo.yunpan.group;

import android.content.DialogInterface;

/**
 * First step of disbanding: closes the disband dialog and asks once more through the confirm
 * dialog, whose OK button (ConfirmOperationListener) sends the request.
 */
final class DisbandConfirmListener implements DialogInterface.OnClickListener {
	final GroupSettingActivity activity;

	DisbandConfirmListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showConfirmDialog();
	}
}
