/*
 * Click handler that dismisses the task's activity's recoverResultDialog, and does nothing when
 * that dialog was never created.
 */
package com.qihoo.yunpan;

import android.view.View;

final class BackupCheckDismissListener implements View.OnClickListener {

	final ContactsBackupCheckTask task;

	BackupCheckDismissListener(final ContactsBackupCheckTask task) {
		this.task = task;
	}

	public final void onClick(final View paramView) {
		if (task.activity.recoverResultDialog != null)
			task.activity.recoverResultDialog.dismiss();
	}
}
