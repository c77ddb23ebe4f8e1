/*
 * Sends the activity's selectedRecord to contactsWriter.queryBackupRecord in the background,
 * behind a cancelable progress dialog. Key "0" removes that record from the activity's records and
 * refreshes recordAdapter. Any other key, or a null result, shows an error toast.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.model.folder.BaseRecord;
import com.qihoo.yunpan.util.SystemUtils;

final class ContactsDeleteTask extends AsyncTask {

	final ContactsRecordActivity activity;

	private Dialog dialog = null;

	ContactsDeleteTask(final ContactsRecordActivity mainActivity) {
		this.activity = mainActivity;
	}

	protected final Object doInBackground(final Object... notuse) {
		return this.activity.contactsWriter.queryBackupRecord(this.activity.selectedRecord);
	}

	protected final void onPostExecute(final Object paramObject) {
		// If the progress dialog was cancelled before completion, the result is ignored and the
		// list stays unchanged.
		if ((this.dialog == null) || (this.dialog.isShowing())) {
			if (this.dialog != null) {
				this.dialog.dismiss();
			}
			BaseRecord localCloudItemEntry = (BaseRecord) paramObject;
			if ((localCloudItemEntry != null) && ("0".equals(localCloudItemEntry.key))) {
				this.activity.records.remove(this.activity.selectedRecord);
				this.activity.recordAdapter.setItems(this.activity.records);
				this.activity.recordAdapter.notifyDataSetChanged();
			} else {
				SystemUtils.showToastRes(this.activity, R.string.contacts_error);
			}
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		this.dialog = activity.app.getDialogFactory().showProgressDialog(this.activity, R.string.waitting_operation);
		this.dialog.setCancelable(true);
		this.dialog.show();
	}
}
