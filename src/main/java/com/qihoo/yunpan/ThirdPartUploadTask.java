/*
 * Queues files that another app shared for upload. In the background it builds one PhotoAlbum per
 * selected local path and stores them as third-party upload tasks. On the UI thread it then clears
 * the selection, resumes uploading and opens the upload list. The albums list is filled in
 * doInBackground and read in onPostExecute, which AsyncTask runs only after the background work
 * ends.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.transfer.UploadFrag;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

final class ThirdPartUploadTask extends AsyncTask {
    ArrayList<PhotoAlbum> albums = new ArrayList<>();
    final ThirdPartActivity activity;

    ThirdPartUploadTask(ThirdPartActivity thirdPartActivity) {
        this.activity = thirdPartActivity;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objArr) {
        // Each selected path becomes one PhotoAlbum. A duplicate path gives a duplicate task, and
        // an empty selection stores no tasks and later resumes 0.
        for (String str : this.activity.app.selectedPaths) {
            PhotoAlbum photoAlbum = new PhotoAlbum();
            photoAlbum._data = str;
            // The remote path is cloudDirPath with the name FileUtils takes from the local path
            // appended directly, with no separator added, so cloudDirPath needs its own trailing
            // separator.
            photoAlbum._data_remote = new StringBuilder(String.valueOf(this.activity.cloudDirPath)).append(FileUtils.getFileNameFromPath(str)).toString();
            this.albums.add(photoAlbum);
        }
        // The tasks are stored with the current AppConfig.uploadCounter, the same value the
        // quality list compares against.
        this.activity.app.getBackupDao().addAlbumTasks(this.albums, HistoryOperateInfo.HistoryOperateType.TYPE_THIRDUPLOAD, AppConfig.uploadCounter);
        return null;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        AppConfig.flagBG = false;
        // The selection is cleared only here, after the background loop has finished reading it.
        this.activity.app.selectedPaths.clear();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        ThirdPartActivity.sRunning = true;
        UploadFrag.resumeRefreshPending.set(true);
        this.activity.app.resumeUploadTasks(this.albums.size());
        Intent intent = new Intent("com.qihoo.yunpan.intent.action.UPLOADLIST");
        intent.putExtra("from", ThirdPartActivity.TAG);
        // shouldPostpone is set before the upload list starts and the activity finishes, so the
        // activity sees the flag during its own teardown.
        this.activity.shouldPostpone = true;
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        // Without a network only a failure toast is shown; the task still goes on to queue the
        // uploads.
        if (!NetworkUtil.isNetworkAvailable()) {
            SystemUtils.showToastRes(this.activity, R.string.p1_operation_failed);
        }
        this.activity.loadingDialog = this.activity.app.getDialogHelper().createWaitingDialog(this.activity, R.string.waitting_operation);
        this.activity.loadingDialog.show();
    }
}
