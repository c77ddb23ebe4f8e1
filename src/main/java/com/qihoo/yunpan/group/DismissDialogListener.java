package com.qihoo.yunpan.group;

import android.content.DialogInterface;

/**
 * Closes the dialog without sending any request.
 */
final class DismissDialogListener implements
		DialogInterface.OnClickListener {
	final GroupSettingActivity activity;

	DismissDialogListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
