package com.qihoo.yunpan.group;

import android.content.DialogInterface;

/**
 * Only closes the dialog; nothing is sent.
 */
final class CancelDialogListener implements
		DialogInterface.OnClickListener {
	final GroupSettingActivity activity;

	CancelDialogListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
