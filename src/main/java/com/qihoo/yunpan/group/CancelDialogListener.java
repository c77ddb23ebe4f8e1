/*
 * Dismisses whichever of the activity's disband, quit and confirm dialogs are showing when
 * clicked.
 */
package com.qihoo.yunpan.group;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the open confirm dialog; nothing is sent.
 */
final class CancelDialogListener implements
		View.OnClickListener {
	final GroupSettingActivity activity;

	CancelDialogListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Each dialog is checked for null and visibility on its own, since any of them may not
		// have been created yet; every one that is showing gets closed.
		for (Dialog dialog : new Dialog[] { activity.disbandDialog, activity.quitDialog, activity.confirmDialog }) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
