/*
 * Key handler for the restore progress dialog. Back calls MSBackup.cancelRecover() and dismisses
 * the dialog, and Search is consumed and ignored. Other keys return false to keep default
 * handling.
 */
package com.qihoo.yunpan;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;

final class RecoverKeyListener implements DialogInterface.OnKeyListener {

	final ContactsRecoverTask task;

	RecoverKeyListener(final ContactsRecoverTask task) {
		this.task = task;
	}

	public final boolean onKey(final DialogInterface paramDialogInterface, final int paramInt,
			final KeyEvent paramKeyEvent) {
		boolean flag = true;
		if (paramInt != KeyEvent.KEYCODE_SEARCH) {
			if (paramInt == KeyEvent.KEYCODE_BACK) {
				MSBackup.cancelRecover();
				paramDialogInterface.dismiss();
			} else {
				flag = false;
			}
		}
		return flag;
	}
}
