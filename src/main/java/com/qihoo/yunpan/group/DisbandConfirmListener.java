package com.qihoo.yunpan.group;

import android.view.View;

/**
 * First step of disbanding: closes the disband dialog and asks once more through the confirm
 * dialog, whose OK button (ConfirmOperationListener) sends the request.
 */
final class DisbandConfirmListener implements View.OnClickListener {
	final GroupSettingActivity activity;

	DisbandConfirmListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.disbandDialog.dismiss();
		activity.showConfirmDialog();
	}
}
