/*
 * Fetches the cloud backup list off the UI thread while a cancelable progress dialog is up, then
 * routes the CloudItemPage by its key. Key "0" with items fills the backup adapter and opens
 * listDialog, and "4" shows a single-button dialog. Anything else, including a null page, shows an
 * error toast.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.model.folder.CloudItemPage;
import com.qihoo.yunpan.util.SystemUtils;

final class ContactsBackupCheckTask extends AsyncTask {
	final ContactsBackupActivity activity;

	private Dialog dialog = null;

	ContactsBackupCheckTask(final ContactsBackupActivity mainActivity) {
		this.activity = mainActivity;
	}

	protected final Object doInBackground(final Object... paramArrayOfObjects) {
		return this.activity.contactsWriter.getBackupList();
	}

	protected final void onPostExecute(final Object paramObject) {
		// Runs only when the progress dialog is still showing. If the user cancelled it, which
		// setCancelable(true) allows, the result is dropped without any message.
		if ((this.dialog == null) || (this.dialog.isShowing())) {
			if (this.dialog != null)
				this.dialog.dismiss();
			CloudItemPage localCloudItemPage = (CloudItemPage) paramObject;
			if ((localCloudItemPage != null) && ("0".equals(localCloudItemPage.key))) {
				// Key "0" with an empty item list falls through and shows nothing at all.
				if (!localCloudItemPage.items.isEmpty()) {
					this.activity.backupList = localCloudItemPage.items;
					this.activity.backupAdapter.setItems(this.activity.backupList);
					this.activity.listDialog.show();
				}
			} else {
				if ((localCloudItemPage != null) && ("4".equals(localCloudItemPage.key))) {
					this.activity.recoverResultDialog = this.activity.app.getDialogFactory().showSingleButtonDialog(this.activity, -1, R.string.contacts_recover_title, this.activity.getString(R.string.contacts_backup_no), R.string.ok_, new BackupCheckDismissListener(this));
					if (!this.activity.isFinishing()) {
						this.activity.recoverResultDialog.show();
					}
				} else {
					SystemUtils.showToastRes(this.activity, R.string.contacts_error);
				}
			}
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		this.dialog = this.activity.app.getDialogFactory().showProgressDialog(this.activity, R.string.waitting_operation);
		this.dialog.setCancelable(true);
		this.dialog.show();
	}
}
