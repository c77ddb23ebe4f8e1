/*
 * Click handler that stops the running download through the activity's updater, removes its
 * notifications, clears the static downloading flag so a new check can start, and closes the
 * activity.
 */
package com.qihoo.yunpan.update;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

/**
 * Cancels the download, removes its notifications and closes the activity.
 */
final class CancelClickListener implements android.view.View.OnClickListener {
	
	final DownloadActivity activity;
	
	CancelClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        activity.updater.cancelDownload();
        NotificationManager manager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // IDs 1 and 3 are the ones DownloadProgressListenerImpl posts for the ongoing progress and
        // for a download error.
        manager.cancel(1);
        manager.cancel(3);
        UpdateHelper.resetDownloading();
        activity.finish();
    }

}
