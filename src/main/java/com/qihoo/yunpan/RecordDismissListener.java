/*
 * Click handler that dismisses ContactsRecordActivity's errorDialog, and ignores the click when no
 * dialog exists.
 */
package com.qihoo.yunpan;

import android.view.View;

final class RecordDismissListener implements View.OnClickListener {

	final ContactsRecordActivity activity;

	RecordDismissListener(final ContactsRecordActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final void onClick(final View paramView) {
		if (activity.errorDialog != null) {
			activity.errorDialog.dismiss();
		}
	}
}
