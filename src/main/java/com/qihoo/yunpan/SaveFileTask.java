/*
 * Copies a file in the background for the save-folder picker while a wait dialog is shown.
 * onPreExecute opens the dialog on the UI thread. doInBackground passes path and name to
 * FileUtils.copyFileWithProgress with no progress task. onPostExecute closes the dialog, reports
 * the result and closes the screen.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.qihoo.yunpan.service.BaseDownloadTask;
import com.qihoo.yunpan.util.FileUtils;

import java.io.File;

final class SaveFileTask extends AsyncTask
{
    final SelectSaveDirActivity activity;
    private Dialog dialog;
    private String name;
    private String path;
    
    public SaveFileTask(final SelectSaveDirActivity activity, final String path, final String s) {
        this.dialog = null;
        this.path = "";
        this.name = "";
        this.activity = activity;
        this.path = path;
        this.name = s;
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        return FileUtils.copyFileWithProgress(this.path, this.name, (BaseDownloadTask)null);
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        final File file = (File) o;
        // A null result means the copy failed; otherwise the toast shows the saved file's absolute
        // path.
        if (file != null) {
            Toast.makeText(this.activity.activity, this.activity.activity.getString(R.string.p4_file_save_as_success, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(this.activity.activity, R.string.p1_operation_failed, Toast.LENGTH_LONG).show();
        }
        // The screen is finished whether the copy worked or not.
        this.activity.activity.finish();
    }
    
    @Override
    protected final void onPreExecute() {
        if (this.activity.activity != null) {
            this.dialog = this.activity.app.getDialogFactory().createWaitDialog(this.activity.activity, R.string.waitting_operation);
            this.dialog.show();
        }
    }
}
