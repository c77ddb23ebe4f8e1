/*
 * Click handler that dismisses the ContactsBackupActivity's errorDialog if one exists; a null
 * dialog is ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

final class BackupDismissListener implements View.OnClickListener {

	final ContactsBackupActivity activity;

	BackupDismissListener(final ContactsBackupActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final void onClick(final View paramView) {
		if (activity.errorDialog != null)
			activity.errorDialog.dismiss();
	}
}
