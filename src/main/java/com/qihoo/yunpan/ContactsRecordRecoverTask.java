/*
 * Recovers contacts for the activity's selectedRecord in the background and reports the outcome
 * through a message dialog or a toast, chosen by the result key. onPreExecute shows a progress
 * dialog, routes its keys to RecordRecoverKeyListener and creates a RecoverStateObserver.
 * doInBackground then passes that observer to contactsReader.queryBackupStatusByRequest. AsyncTask
 * runs onPreExecute before doInBackground, which is what makes the observer set in time.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.model.folder.BaseRecord;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.Observer;

final class ContactsRecordRecoverTask
extends AsyncTask<Object, Void, Object>
{
    final ContactsRecordActivity activity;
    /**
     * Null until onPreExecute assigns a RecoverStateObserver. It is passed to the reader so that
     * recovery state changes can reach the activity's handler.
     */
    private Observer observer;

    ContactsRecordRecoverTask(final ContactsRecordActivity activity) {
        super();
        this.observer = null;
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object... paramArray) {
        return this.activity.contactsReader.queryBackupStatusByRequest(this.activity, this.activity.selectedRecord, this.observer);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // The dialog may already be closed, because the back key dismisses it through
        // RecordRecoverKeyListener.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        final BaseRecord baseRecord = (BaseRecord)result;
        // Keys "0", "3", "4" and "52" each show a message dialog under the recover title. "24"
        // shows a cancel toast. Any other key, or a null result, shows the generic error toast.
        if (baseRecord != null && "0".equals(baseRecord.key)) {
            // The success text is formatted with selectedIndex as its only argument.
            final Dialog dialog = this.activity.showMessageDialog(R.string.contacts_recover_title, this.activity.getString(R.string.contacts_recover_success, new Object[] { this.activity.selectedIndex }));
            // Each dialog is shown only while the activity is not finishing, so nothing is shown
            // on a window that is closing.
            if (!this.activity.isFinishing()) {
                dialog.show();
            }
        }
        else if (baseRecord != null && "3".equals(baseRecord.key)) {
            final Dialog dialog2 = this.activity.showMessageDialog(R.string.contacts_recover_title, this.activity.getString(R.string.contacts_recover_nologin));
            if (!this.activity.isFinishing()) {
                dialog2.show();
            }
        }
        else if (baseRecord != null && "4".equals(baseRecord.key)) {
            final Dialog dialog3 = this.activity.showMessageDialog(R.string.contacts_recover_title, this.activity.getString(R.string.contacts_backup_no));
            if (!this.activity.isFinishing()) {
                dialog3.show();
            }
        }
        else if (baseRecord != null && "52".equals(baseRecord.key)) {
            final Dialog dialog4 = this.activity.showMessageDialog(R.string.contacts_recover_title, this.activity.getString(R.string.contacts_recover_error));
            if (!this.activity.isFinishing()) {
                dialog4.show();
            }
        }
        else if (baseRecord != null && "24".equals(baseRecord.key)) {
            SystemUtils.showToastRes(this.activity, R.string.contacts_recover_cancel);
        }
        else {
            SystemUtils.showToastRes(this.activity, R.string.contacts_error);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        (this.activity.progressDialog = new ProgressDialog(this.activity)).setMessage(this.activity.getString(R.string.waitting_operation));
        // Outside touches cannot close the dialog. Only the back key does, through
        // RecordRecoverKeyListener, and that also cancels the recovery.
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.activity.progressDialog.setOnKeyListener(new RecordRecoverKeyListener(this));
        this.activity.progressDialog.show();
        // Created after the dialog is shown but still before doInBackground, which reads this
        // field.
        this.observer = new RecoverStateObserver(this);
    }
}
