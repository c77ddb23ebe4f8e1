/*
 * Key handler for the backup progress dialog. Back cancels packing via MSBackup.cancelPack() and
 * dismisses the dialog, and Search is swallowed. Any other key returns false, so the dialog
 * handles it normally.
 */
package com.qihoo.yunpan;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;

final class BackupKeyListener implements DialogInterface.OnKeyListener {

	final ContactsBackupTask task;

	BackupKeyListener(final ContactsBackupTask task) {
		this.task = task;
	}

	public final boolean onKey(final DialogInterface paramDialogInterface, final int paramInt, final KeyEvent paramKeyEvent) {
		boolean flag = true;

		if (paramInt != KeyEvent.KEYCODE_SEARCH) {
			if (paramInt == KeyEvent.KEYCODE_BACK) {
				MSBackup.cancelPack();
				paramDialogInterface.dismiss();
			} else {
				flag = false;
			}
		}
		return flag;
	}
}
