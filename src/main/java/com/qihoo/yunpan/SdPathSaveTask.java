/*
 * Switches the download location to a new storage root. In onPreExecute it shows a waiting dialog
 * that it stores on the activity; in the background it has the storage helper change the download
 * directory; in onPostExecute it saves the root and updates the AppConfig path globals.
 */
package com.qihoo.yunpan;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

final class SdPathSaveTask extends AsyncTask {
    final SettingActivity activity;
    final String path;

    public SdPathSaveTask(SettingActivity settingActivity, String str) {
        this.activity = settingActivity;
        this.path = str;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objArr) {
        // The path is expected to end with a separator, as the click listeners supply it; for
        // example, "/mnt/sdcard2/" gives "/mnt/sdcard2/CloudDrive/".
        this.activity.app.getStorageHelper().changeDownloadDir(new StringBuilder(String.valueOf(this.path)).append("CloudDrive").append(File.separator).toString());
        return null;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // The root is written to preferences under "FILE_SAVE_SD" with commit, which writes
        // synchronously. After that, sdCardRoot and storagePath both take the new root, and
        // DOWNLOAD_ROOT_DIR is rebuilt from it the same way the background step built the
        // directory.
        SharedPreferences.Editor edit = this.activity.app.getPreferences().edit();
        edit.putString("FILE_SAVE_SD", this.path);
        edit.commit();
        AppConfig.sdCardRoot = AppConfig.storagePath = this.path;
        AppConfig.DOWNLOAD_ROOT_DIR = new StringBuilder(String.valueOf(AppConfig.sdCardRoot)).append("CloudDrive").append(File.separator).toString();
        SystemUtils.showToastRes(this.activity, R.string.setting_sd_ok);
        super.onPostExecute(obj);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is built with activity.activity as its context and kept in
        // activity.progressDialog, so onPostExecute can close it later.
        this.activity.progressDialog = this.activity.app.getDialogHelper().createWaitingDialog(this.activity.activity, R.string.waitting_operation);
        this.activity.progressDialog.show();
    }
}
