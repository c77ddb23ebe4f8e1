/*
 * Restores contacts from the backup chosen in ContactsBackupActivity. onPreExecute opens a
 * progress dialog that ignores outside touches, attaches a RecoverKeyListener and creates a
 * RecoverObserver. doInBackground passes selectedEntry.subFolder and that observer to
 * contactsReader.queryBackupStatusByRequest. onPostExecute closes the dialog; keys "0", "3", "4"
 * and "52" each get a result-dialog message, while "24", null and unknown keys get toasts.
 */
package com.qihoo.yunpan;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.model.folder.BaseRecord;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.Observer;

final class ContactsRecoverTask extends AsyncTask {

	final ContactsBackupActivity activity;

	private Observer observer = null;

	ContactsRecoverTask(final ContactsBackupActivity mainActivity) {
		this.activity = mainActivity;
	}

	protected final Object doInBackground(final Object... paramArrayOfObjects) {
		// selectedEntry must be set before execute(), since its subFolder is read here on the
		// background thread.
		return this.activity.contactsReader.queryBackupStatusByRequest(this.activity, this.activity.selectedEntry.subFolder, this.observer);
	}

	protected final void onPostExecute(final Object paramObject) {
		if ((this.activity.recoverProgressDialog != null) && (this.activity.recoverProgressDialog.isShowing()))
			this.activity.recoverProgressDialog.dismiss();
		BaseRecord localCloudItemEntry = (BaseRecord) paramObject;
		if ((localCloudItemEntry != null) && ("0".equals(localCloudItemEntry.key))) {
			// The success message embeds recoverState as read when the task finishes.
			this.activity.showInfoDialog(R.string.contacts_recover_title, this.activity.getString(R.string.contacts_recover_success, new Object[] { Integer.valueOf(this.activity.recoverState) }));
			// The dialog is shown only while the activity is not finishing, since the task may end
			// after the user has left.
			if (!this.activity.isFinishing())
				this.activity.resultDialog.show();
		} else if ((localCloudItemEntry != null) && ("3".equals(localCloudItemEntry.key))) {
			this.activity.showInfoDialog(R.string.contacts_recover_title, this.activity.getString(R.string.contacts_recover_nologin));
			if (!this.activity.isFinishing())
				this.activity.resultDialog.show();
		} else if ((localCloudItemEntry != null) && ("4".equals(localCloudItemEntry.key))) {
			this.activity.showInfoDialog(R.string.contacts_recover_title, this.activity.getString(R.string.contacts_backup_no));
			if (!this.activity.isFinishing())
				this.activity.resultDialog.show();
		} else if ((localCloudItemEntry != null) && ("52".equals(localCloudItemEntry.key))) {
			this.activity.showInfoDialog(R.string.contacts_recover_title, this.activity.getString(R.string.contacts_recover_error));
			if (!this.activity.isFinishing())
				this.activity.resultDialog.show();
		} else if ((localCloudItemEntry != null) && ("24".equals(localCloudItemEntry.key))) {
			// Key "24" gets its own cancel toast, separate from the generic error toast below.
			SystemUtils.showToastRes(this.activity, R.string.contacts_recover_cancel);
		} else {
			SystemUtils.showToastRes(this.activity, R.string.contacts_error);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.recoverProgressDialog = new ProgressDialog(this.activity);
		this.activity.recoverProgressDialog.setMessage(this.activity.getString(R.string.waitting_operation));
		this.activity.recoverProgressDialog.setCanceledOnTouchOutside(false);
		this.activity.recoverProgressDialog.setOnKeyListener(new RecoverKeyListener(this));
		this.activity.recoverProgressDialog.show();
		this.observer = new RecoverObserver(this);
	}
}
