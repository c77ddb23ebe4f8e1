package com.qihoo.appupdate;

import android.content.Context;

/**
 * The download's progress for a screen that shows it. A failed download is reported as progress
 * -1 of 100 before onDownloadFinished.
 */
public interface UpdateListener {
    void onDownloadProgress(Context context, long current, long total);

    void onDownloadProgressUpdate(Context context, long current, long total);

    void onDownloadFinished(Context context, boolean isPatch, int result);
}
