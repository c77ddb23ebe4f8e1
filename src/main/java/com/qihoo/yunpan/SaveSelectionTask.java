/*
 * Saves the albums picked in AlbumActivity for automatic backup and starts that backup. A progress
 * dialog is shown before the work begins. In the background, the selection is copied into
 * AppConfig.pendingValues, written to preferences with auto backup switched on, and handed to
 * autoBackupManager as folder paths. Afterward the dialog closes, AutoBackupActivity may open, and
 * the activity finishes.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.util.NetworkUtil;

import java.util.HashMap;

final class SaveSelectionTask extends AsyncTask {
    final AlbumActivity activity;
    private Dialog progressDialog = null;

    SaveSelectionTask(AlbumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // With no selectedAlbums map, nothing is saved, but onPostExecute still runs and finishes
        // the activity.
        if (this.activity.selectedAlbums != null) {
            StringBuffer buffer = new StringBuffer();
            HashMap<String, String> selection = new HashMap<>();

            // Serialized as "id|name|id|name|..."
            for (String albumId : this.activity.selectedAlbums.keySet()) {
                buffer.append(albumId).append("|").append(this.activity.selectedAlbums.get(albumId)).append("|");
                selection.put(albumId, this.activity.selectedAlbums.get(albumId));
            }

            // pendingValues is cleared and refilled from this map, so it holds exactly the current
            // selection.
            AppConfig.pendingValues.clear();
            AppConfig.pendingValues.putAll(selection);
            if (this.activity.app.getPreferences() != null && buffer.length() > 0) {
                SharedPreferences.Editor editor = this.activity.app.getPreferences().edit();
                // Dropping the last character removes the trailing '|': the album 1 named A builds
                // "1|A|" and is saved as "1|A". An empty selection skips this write and leaves the
                // stored value as it was.
                editor.putString(AppConfig.KEY_BACKUP_ALBUMS, buffer.toString().substring(0, buffer.length() - 1));
                editor.commit();
            }

            if (this.activity.app.getPreferences() != null) {
                // Auto backup is switched on whenever preferences exist, even if no album was
                // chosen.
                AppConfig.autoBackupEnabled = true;
                SharedPreferences.Editor editor = this.activity.app.getPreferences().edit();
                editor.putBoolean(AppConfig.KEY_AUTO_BACKUP_ENABLED, AppConfig.autoBackupEnabled);
                editor.commit();
            }

            // The backup folders are set before scheduleBackup is called.
            this.activity.app.autoBackupManager.setBackupFolders(this.activity.getPathsForIds(AppConfig.pendingValues.keySet()));
            this.activity.app.autoBackupManager.scheduleBackup();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        // AutoBackupActivity opens only when this screen was reached from AutoBackupOpenActivity.
        if (this.activity.fromPage != null && this.activity.fromPage.equals(AutoBackupOpenActivity.TAG)) {
            Intent intent = new Intent(this.activity, AutoBackupActivity.class);
            this.activity.startActivity(intent);
        }

        if (NetworkUtil.isWifiConnected()) {
            // Message 1 is posted to the app handler 200 ms later, and only on Wi-Fi.
            this.activity.app.handler.sendEmptyMessageDelayed(1, 200L);
        }

        this.activity.finish();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is created in onPreExecute, which runs on the UI thread before
        // doInBackground, so it is showing while the save runs.
        this.progressDialog = this.activity.app.getDialogHelper().createProgressDialog(this.activity, R.string.waitting_operation);
        this.progressDialog.show();
    }
}
