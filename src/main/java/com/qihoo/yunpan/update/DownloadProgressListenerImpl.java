/*
 * Turns the updater's download callbacks into status-bar notifications. Progress callbacks compute
 * a percentage and post an ongoing notification under ID 1 that opens DownloadActivity. The finish
 * callback either clears that notification and installs, or replaces it with an error notification
 * under ID 3 that opens MainActivity. The last percentage and a lazily fetched NotificationManager
 * are kept in fields, so one instance should serve all callbacks of a download for the stored
 * percentage to carry over.
 */
package com.qihoo.yunpan.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.qihoo.appupdate.AppUpdater;
import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;

/**
 * Displays the download progress on the status bar.
 */
public class DownloadProgressListenerImpl implements com.qihoo.appupdate.DownloadProgressListener {

    /**
     * Percentage of the current download.
     */
    private int percent;
    
    /**
     * Log tag.
     */
    private static final String TAG = "DownloadProgressListenerImpl";
    
    /**
     * Debug option.
     */
    private static final boolean DEBUG = false;
    
    /**
     * The notification manager.
     */
    private NotificationManager notificationManager;
    
    /**
     * Builds the error text from the result code and replaces the progress notification with an
     * auto-cancelling one under ID 3. Tapping it opens MainActivity with CLEAR_TOP, so activities
     * above an existing MainActivity are cleared rather than a new one being stacked.
     */
    private void showErrorNotification(Context context, int result) {
        String message;
        // Codes 3 and 9 share the no-network text, and 4 and 5 share the device-not-ready text.
        // Any code not listed falls to the generic text, which takes the code as its format
        // argument; for example, 8 gives the unknown-error text filled with 8.
        if (result == 3) {
            message = context.getString(R.string.update_download_error_no_network);
        } else if (result == 5 || result == 4) {
            message = context.getString(R.string.udpate_downlaod_error_device_not_ready);
        } else if (result == 6) {
            message = context.getString(R.string.update_download_error_insuffient_space);
        } else if (result == 7) {
            message = context.getString(R.string.update_download_error_http);
        } else if (result == 9) {
            message = context.getString(R.string.update_download_error_no_network);
        } else if (result == 2) {
            message = context.getString(R.string.update_download_error_wait_retry);
        } else if (result == 10) {
            message = context.getString(R.string.update_download_error_retry_failed);
        } else {
            message = context.getString(R.string.update_download_error_unknown, result);
        }
        String status = "Download failed with error: " + result;
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent operation = PendingIntent.getActivity(context, 0, intent, 0);
        String title = context.getString(R.string.update_title_download_error);
        Notification notification = new Notification(R.drawable.icon,
                title, 0);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, title, message,
                operation);
        // The manager is fetched on first use and cached, as in showNotification, so whichever
        // method runs first sets it.
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Clears the ongoing progress notification so that only the error remains.
        notificationManager.cancel(1);
        notificationManager.notify(3, notification);
    }

    /**
     * Shared path for progress and completion. While not completed, it posts the progress
     * notification under ID 1. When completed, it clears that notification unless the result is 2,
     * then either hands off to the updater's install or shows an error for any result other than
     * 1.
     */
    private void showNotification(Context context, int percent,
            boolean completed, boolean installing, int result) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Stored so that onDownloadProgressUpdate can fall back on it and onDownloadFinished can
        // pass it back in.
        this.percent = percent;
        // Any earlier error notification is removed first, so a resumed download shows only the
        // progress.
        notificationManager.cancel(3);
        if (completed) {
        	if (result != 2) {
                notificationManager.cancel(1);
        	}
            // The install goes through the updater singleton obtained from the application
            // context, not through the per-call context.
            if (installing) {
                AppUpdater updater = AppUpdater.getInstance(context.getApplicationContext());
                updater.doInstall(context);
            } else {
            	// Result 1 without an install ends silently. Every other code gets an error
            	// notification, which also cancels ID 1.
            	if (result != 1) {
                    showErrorNotification(context, result);
            	}
            }
        } else {
            String downloadMessage = context.getString(R.string.update_download_message,
                    context.getString(R.string.app_name));
            Intent intent = new Intent(context, DownloadActivity.class);
            // The context may not be an Activity, and starting an activity from such a context
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // DownloadActivity receives the current percentage as the "percent" extra.
            intent.putExtra("percent", percent);
            RemoteViews view = new RemoteViews(UpdateConfig.PACKAGE_NAME,
                    R.layout.statusbar_download);
            view.setImageViewResource(R.id.icon, R.drawable.icon_small);
            view.setTextViewText(R.id.title, downloadMessage);
            view.setTextViewText(R.id.percent, percent + "%");
            // This is a determinate bar with a maximum of 100, so the percentage fills it
            // directly; for example, 42 shows 42 of 100.
            view.setProgressBar(R.id.progress_bar, 100, percent, false);
            // FLAG_UPDATE_CURRENT makes the existing pending intent take the new extras, so each
            // update refreshes the percent the activity will receive.
            PendingIntent operation = PendingIntent.
                    getActivity(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification();
            notification.icon = R.drawable.icon_small;
            notification.when = 0;
            // Assigning the flags rather than or-ing them leaves only FLAG_ONGOING_EVENT, so the
            // user cannot swipe the notification away during the download.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // With no defaults and with sound and vibration cleared, the frequent progress updates
            // stay silent.
            notification.defaults = 0;
            notification.sound = null;
            notification.vibrate = null;
            notification.contentView = view;
            notification.contentIntent = operation;
            notification.tickerText = downloadMessage;
            // Reusing ID 1 replaces the previous progress notification in place instead of adding
            // a new one.
            notificationManager.notify(
                    1, notification);
        }
    }
    
    @Override
    public final void onDownloadProgress(Context context, long current, long total) {
        // A zero or negative total gives 0 instead of a division by zero; for example, 512 of 2048
        // bytes gives 51200 / 2048 = 25. The multiplication is done in long, so large byte counts
        // do not overflow before the division.
        int percent = total > 0 ? (int) (current * 100 / total)
                : 0;
        showNotification(context, percent, false, false, 0);
    }

    @Override
    public final void onDownloadFinished(Context context, boolean installing,
            int result) {
        String str = "Download complete with result: " + result;
        // Result 2 skips the completion path and leaves the downloading flag set, showing only the
        // error notification. Every other result runs completion and clears the flag so a new
        // check can begin.
        if (result != 2) {
            showNotification(context, percent, true, installing, result);
            UpdateHelper.resetDownloading();
        } else {
            showErrorNotification(context, result);
        }
    }

    @Override
    public final void onDownloadProgressUpdate(Context context, long current,
            long total) {
        // Unlike onDownloadProgress, a missing count (total or current not positive) keeps the
        // last stored percentage instead of dropping to 0; for example, a stored 40 with current 0
        // stays at 40.
        int curPercent = percent;
        int percent = total > 0 && current > 0 ? (int) (current * 100 / total)
                : curPercent;
        showNotification(context, percent, false, false, 0);
    }

}
