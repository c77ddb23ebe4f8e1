/*
 * Cancel-button handler for the exit dialog. The null check makes it do nothing when the task has
 * built no dialog.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
	final TimedOperationTask task;
	DialogDismissClickListener(TimedOperationTask task) {
		this.task = task;
	}
	@Override
	public final void onClick(View v) {
		if (this.task.exitDialog != null) {
			this.task.exitDialog.dismiss();
		}
	}
}
