/*
 * OK-button handler for the exit dialog. A ticked checkbox sends the activity home; an unticked
 * one calls the application's onTerminate. In both cases the exit dialog is then dismissed if it
 * exists.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.CheckBox;

final class ExitConfirmClickListener implements View.OnClickListener {
	final TimedOperationTask task;
	private final CheckBox checkBox;
	ExitConfirmClickListener(TimedOperationTask task, CheckBox checkBox) {
		this.task = task;
		this.checkBox = checkBox;
	}
	@Override
	public final void onClick(View v) {
		boolean isCheck = this.checkBox.isChecked();
		if (isCheck)
			this.task.activity.goHome();
		else
			this.task.activity.app.onTerminate();
		if (this.task.exitDialog != null) {
			this.task.exitDialog.dismiss();
		}
	}
}
