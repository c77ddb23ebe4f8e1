/*
 * Deletes download records in the background while a progress dialog is shown, then leaves
 * selection mode and reloads the list. With deleteAll set, it removes every record in fileList and
 * the local download directory; otherwise it removes only the records in selectedFiles.
 * onPreExecute stores the dialog in warningDialog so that onPostExecute can dismiss it.
 */
package com.qihoo.yunpan;

import android.os.AsyncTask;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.ArrayList;

final class FileDeleteTask extends AsyncTask
{
    final DownloadListActivity activity;
    boolean deleteAll;
    
    public FileDeleteTask(final DownloadListActivity activity, final boolean deleteAll) {
        super();
        this.activity = activity;
        this.deleteAll = deleteAll;
    }
    
    protected final Object doInBackground(final Object... paramArray) {
        // The selected values are copied into a new list on the worker thread, and deleteFiles
        // works on that copy rather than on the map.
        final ArrayList<YunFile> list = new ArrayList<YunFile>();
        list.addAll(this.activity.selectedFiles.values());
        if (this.deleteAll) {
            this.activity.fileDao.deleteFiles(this.activity.fileList);
            FileUtils.deleteLocalPath(AppConfig.getDownloadDir());
            return null;
        }
        this.activity.fileDao.deleteFiles(list);
        return null;
    }
    
    protected final void onPostExecute(final Object o) {
        super.onPostExecute(o);
        // The reload follows exitSelectionMode, so the refreshed list is shown outside selection
        // mode.
        this.activity.exitSelectionMode();
        this.activity.loadDownloads();
        if (this.activity.warningDialog != null) {
            this.activity.warningDialog.dismiss();
        }
    }
    
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.warningDialog = this.activity.app.getDialogFactory().createProgressDialog(this.activity.activity, R.string.waitting_operation);
        this.activity.warningDialog.show();
    }
}
