/*
 * Saves the activity's chosen album buckets and turns auto backup on in the background, behind a
 * progress dialog. onPreExecute shows the dialog on the UI thread. doInBackground fills
 * AppConfig.pendingValues and writes the user preferences. onPostExecute dismisses the dialog,
 * opens AutoBackupActivity only when fromTag is this screen's tag, and always finishes the
 * activity.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.qihoo.yunpan.config.AppConfig;

import java.util.HashMap;

final class AutoBackupOpenTask extends AsyncTask<Object, Object, Object> {
    final AutoBackupOpenActivity activity;

    private Dialog               progressDialog = null;

    AutoBackupOpenTask(AutoBackupOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // With no pathNames, nothing is written and the auto backup setting stays as it was.
        if (activity.pathNames != null) {
            StringBuffer bucketIds = new StringBuffer();
            HashMap<String, String> idNames = new HashMap<String, String>();

            for (String key : activity.pathNames.keySet()) {
                bucketIds.append(key);
                bucketIds.append("|");
                bucketIds.append(activity.pathNames.get(key));
                bucketIds.append("|"); // id|name|id|name ...
                idNames.put(key, activity.pathNames.get(key));
            }

            AppConfig.pendingValues.clear();
            AppConfig.pendingValues.putAll(idNames);

            SharedPreferences userPref = null;
            if (activity.app.getUserPreferences() != null && bucketIds.length() > 0) {
                userPref = activity.app.getUserPreferences();
                SharedPreferences.Editor e = userPref.edit();
                // Drops the trailing separator, so ids a and b named A and B give a|A|b|B. The
                // length check keeps substring(0, -1) from throwing when pathNames is empty.
                e.putString(AppConfig.AUTO_BACKUP_BUCKET_ID_KEY, bucketIds.toString().substring(0, bucketIds.length() - 1));
                e.commit();
            }

            // This runs even when the map was empty, so auto backup is enabled while the bucket
            // key keeps its previous value.
            if (activity.app.getUserPreferences() != null) {
                userPref = activity.app.getUserPreferences();
                AppConfig.autoBackupEnabled = true;
                SharedPreferences.Editor e = userPref.edit();
                e.putBoolean(AppConfig.AUTO_BACKUP_KEY, AppConfig.autoBackupEnabled);
                e.commit();
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (progressDialog != null)
            progressDialog.dismiss();

        if (activity.fromTag != null && activity.fromTag.equals(AutoBackupOpenActivity.TAG)) {
            Intent intent = new Intent(activity, AutoBackupActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        progressDialog = activity.app.getDialogHelper().createProgressDialog(activity, R.string.waitting_operation);
        progressDialog.show();
    }

}
