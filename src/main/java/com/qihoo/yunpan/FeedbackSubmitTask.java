/*
 * Uploads feedback off the UI thread with the usual AsyncTask order: onPreExecute shows a waiting
 * dialog, doInBackground posts the contact, the content and a flag for attaching the log, and
 * onPostExecute closes the dialog and reports the result. A result of 0 closes the feedback
 * screen; any other result leaves it open so the user can retry.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.http.FeedbackUploader;
import com.qihoo.yunpan.util.SystemUtils;

final class FeedbackSubmitTask extends AsyncTask {
    final SettingActivity$FeedBackActivity activity;
    String content = "";
    String contact = "";
    private Dialog progressDialog = null;

    /**
     * The first string is the contact and the second is the content, which is the order
     * FeedbackSubmitClickListener passes them in.
     */
    public FeedbackSubmitTask(SettingActivity$FeedBackActivity feedBackActivity, String str, String str2) {
        this.activity = feedBackActivity;
        this.content = str2;
        this.contact = str;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objArr) {
        // The log checkbox is read when the background work runs, so the upload uses its state at
        // that moment and not its state at the click.
        return new FeedbackUploader(this.activity).postFeedbackWithLog(this.contact, this.content, this.activity.checkBox.isChecked());
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // The uploader's result must be a non-null Integer, because it is unboxed here.
        if (((Integer) obj).intValue() == 0) {
            SystemUtils.showToastRes(this.activity, R.string.p4_feedback_submitted);
            this.activity.finish();
            return;
        }
        SystemUtils.showToastRes(this.activity, R.string.p2_none_network_send_error);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        this.progressDialog = this.activity.app.getDialogHelper().createWaitingDialog(this.activity, R.string.waitting_operation);
        this.progressDialog.show();
    }
}
