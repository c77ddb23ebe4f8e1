/*
 * Delete button of the confirmation dialog: dismisses recoverDialog, then starts a
 * ContactsDeleteTask that removes the activity's selectedRecord.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DeleteConfirmListener implements View.OnClickListener {

	final RecordLongClickListener parent;

	DeleteConfirmListener(final RecordLongClickListener recordLongClickListener) {
		this.parent = recordLongClickListener;
	}

	public final void onClick(final View paramView) {
		if (parent.activity.recoverDialog != null) {
			parent.activity.recoverDialog.dismiss();
		}
		new ContactsDeleteTask(parent.activity).execute();
	}
}
