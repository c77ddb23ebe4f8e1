/*
 * Deletes a local file or folder on a worker thread while a progress dialog is up. onPreExecute
 * shows the dialog, and doInBackground calls FileUtils.deleteDirectory. onPostExecute closes the
 * dialog and reloads the downloads, whatever the delete returned.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;

import com.qihoo.yunpan.util.FileUtils;

import java.io.File;

final class LocalFileDeleteTask extends AsyncTask {
    private File file = null;

    private Dialog progressDialog = null;

    final DownloadManagerActivity activity;

    public LocalFileDeleteTask(DownloadManagerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    /**
     * 删除
     * @param objects
     * @return
     */
    @Override
    protected final Object doInBackground(Object... objects) {
        return FileUtils.deleteDirectory(this.file);
    }

    @Override
    protected final void onPostExecute(Object object) {
        // Checking isShowing skips the dismiss call when the dialog is already closed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {

            this.progressDialog.dismiss();
        }
        this.activity.loadDownloads();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = this.activity.app.getDialogFactory().showProgressDialog(this.activity,
                R.string.waitting_operation);
        this.progressDialog.show();
    }
}
