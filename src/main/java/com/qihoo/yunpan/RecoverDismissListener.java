/*
 * Click handler that dismisses ContactsBackupActivity's resultDialog, which ContactsRecoverTask
 * shows, when it exists.
 */
package com.qihoo.yunpan;

import android.view.View;

final class RecoverDismissListener implements View.OnClickListener {

	final ContactsBackupActivity activity;

	RecoverDismissListener(final ContactsBackupActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final void onClick(final View paramView) {
		if (activity.resultDialog != null)
			activity.resultDialog.dismiss();
	}
}
