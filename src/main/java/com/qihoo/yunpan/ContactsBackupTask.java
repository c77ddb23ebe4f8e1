/*
 * Runs a contacts backup in three steps. onPreExecute shows a progress dialog that ignores outside
 * touches, attaches a Back-key handler and creates a BackupObserver. doInBackground passes that
 * observer to contactsReader.queryBackupStatus, and onPostExecute closes the dialog and reports
 * the FileEntryList key. Keys "0", "1" and "51" each show the error dialog with its own message,
 * "24" gives a cancel toast, and null or any other key gives a generic error toast.
 */
package com.qihoo.yunpan;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.model.folder.FileEntryList;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.Observer;

final class ContactsBackupTask extends AsyncTask {
	final ContactsBackupActivity activity;
	private Observer observer = null;

	ContactsBackupTask(final ContactsBackupActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * Relies on observer already being set, which holds because AsyncTask runs onPreExecute before
	 * this.
	 */
	protected final Object doInBackground(final Object... paramArrayOfObjects) {
		return this.activity.contactsReader.queryBackupStatus(this.activity, this.observer);
	}

	protected final void onPostExecute(final Object paramObject) {
		if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
			this.activity.progressDialog.dismiss();

		FileEntryList entryList = (FileEntryList) paramObject;
		if ((entryList != null) && ("0".equals(entryList.key))) {
			// The success text is formatted with the activity's backupState as read at completion
			// time.
			this.activity.showErrorDialog(R.string.backup_contact, this.activity.getString(
					R.string.contacts_backup_success, new Object[] { Integer.valueOf(this.activity.backupState) }));
			// Show is skipped when the activity is finishing, since the task can complete after
			// the user has left.
			if (!this.activity.isFinishing()) {
				this.activity.errorDialog.show();
			}
		} else if ((entryList != null) && ("1".equals(entryList.key))) {
			this.activity.showErrorDialog(R.string.backup_contact, this.activity.getString(R.string.contacts_backup_nodata));
			if (!this.activity.isFinishing()) {
				this.activity.errorDialog.show();
			}
		} else if ((entryList != null) && ("51".equals(entryList.key))) {
			this.activity.showErrorDialog(R.string.backup_contact, this.activity.getString(R.string.contacts_backup_error));
			if (!this.activity.isFinishing()) {
				this.activity.errorDialog.show();
			}
		} else if ((entryList != null) && ("24".equals(entryList.key))) {
			SystemUtils.showToastRes(this.activity, R.string.contacts_backup_cancel);
		} else {
			SystemUtils.showToastRes(this.activity, R.string.contacts_error);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.progressDialog = new ProgressDialog(this.activity);
		this.activity.progressDialog.setMessage(this.activity.getString(R.string.waitting_operation));
		this.activity.progressDialog.setCanceledOnTouchOutside(false);
		this.activity.progressDialog.setOnKeyListener(new BackupKeyListener(this));
		this.activity.progressDialog.show();
		this.observer = new BackupObserver(this);
	}
}
