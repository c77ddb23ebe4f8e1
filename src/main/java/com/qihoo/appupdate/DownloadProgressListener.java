package com.qihoo.appupdate;

import android.content.Context;

/**
 * The download's progress for the status bar, called at the same points as UpdateListener:
 * onDownloadProgress when it starts (current, total), onDownloadProgressUpdate as bytes arrive,
 * and onDownloadFinished(context, install, result) when it ends. result is AppUpdater.RESULT_OK
 * (1) or an error code; install is true when the package is complete and no progress screen is
 * open, so that this listener hands it on to the installer.
 */
public interface DownloadProgressListener {
    void onDownloadProgress(Context context, long current, long total);

    void onDownloadProgressUpdate(Context context, long current, long total);

    void onDownloadFinished(Context context, boolean install, int result);
}
