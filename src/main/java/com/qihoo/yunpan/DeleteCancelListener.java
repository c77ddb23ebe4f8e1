/*
 * Cancel button of the delete-confirmation dialog: dismisses the activity's recoverDialog if set,
 * and starts no deletion.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DeleteCancelListener implements View.OnClickListener {

	final RecordLongClickListener parent;

	DeleteCancelListener(final RecordLongClickListener recordLongClickListener) {
		this.parent = recordLongClickListener;
	}

	public final void onClick(final View paramView) {
		if (parent.activity.recoverDialog != null) {
			parent.activity.recoverDialog.dismiss();
		}
	}
}
