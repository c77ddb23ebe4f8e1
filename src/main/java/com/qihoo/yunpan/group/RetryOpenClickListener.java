/*
 * Closes the failed-open dialog held by the owner's file object, if there is one, and restarts
 * save-folder selection for the same group file.
 */
package com.qihoo.yunpan.group;

import android.view.View;

final class RetryOpenClickListener implements View.OnClickListener {
	final FailedOpenFileClickListener owner;
	
	RetryOpenClickListener(FailedOpenFileClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.file.dialog != null) {
			owner.file.dialog.dismiss();
		}
		owner.file.startSaveDirSelection(owner.file.groupFile);
	}
}
