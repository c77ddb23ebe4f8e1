/*
 * Drives automatic photo and video backup. Battery and WiFi checks decide whether work is
 * scheduled, and the work itself runs off the UI thread through runnables posted with
 * BaseLogic.post. runBackup turns pending albums into upload tasks, enqueues the unfinished ones
 * while WiFi holds, and posts notification and screen updates back through app.uiHandler. The
 * notificationShown flag links the two threads: showNotification sets it, and runBackup reads it
 * so the progress notification is not shown twice and is cleared once the queue empties. The bound
 * activity may be null at any time, so every use of it is guarded.
 */
package com.qihoo.yunpan.autobackup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.yunpan.AutoBackupActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.UploadTaskDao;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;
import com.qihoo.yunpan.util.NetworkUtil;

import java.util.List;

public final class AutoBackupLogic extends BaseLogic {
    /**
     * Screen bound through setActivity; it is null when none is bound, and every use here checks
     * it first.
     */
    AutoBackupActivity activity;
    /**
     * Last notification built by showNotification; each call builds a new one rather than updating
     * this one.
     */
    Notification notification;
    /**
     * Fetched lazily on the first showNotification call.
     */
    NotificationManager notificationManager;

    private boolean paused = false;
    /**
     * True only while the progress notification from a positive count is up; the finished
     * notification (count 0) sets it back to false.
     */
    public boolean notificationShown;
    private String tag = "AutoBackupLogic";

    public AutoBackupLogic(YunpanApp app) {
        super(app);
    }

    private AutoBackupActivity getActivity() {
        return activity;
    }

    /**
     * Shows the backup progress notification, or the finished one when count is 0.
     */
    public final void showNotification(int count) {
        if (app == null)
            return;

        if (notificationManager == null)
            notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Negative counts do nothing. A count of 0 selects the finished texts, and a positive
        // count selects the progress texts.
        if (count > 0 || count == 0) {
            String ticker = app.getString(R.string.nm_auto_tip_title);
            String title = app.getString(R.string.nm_auto_title);
            String message = app.getString(R.string.nm_auto_content);
            if (count == 0) {
                ticker = app.getString(R.string.nm_auto_successed_tip);
                title = app.getString(R.string.nm_auto_successed);
                message = app.getString(R.string.nm_auto_content);
            } else if (app.getMoreFrag() != null) {
                app.getMoreFrag().setState(1);
            }
            Intent notificationIntent = new Intent("com.qihoo.yunpan.intent.action.AUTOBACKUP");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Any earlier notification under the same id is cancelled before the new one is
            // posted.
            notificationManager.cancel(R.string.auto_backup);
            notification = new Notification(R.drawable.notification_backup, ticker, System.currentTimeMillis());
            // The progress notification stays ongoing. For count 0 the flag is replaced, not
            // combined, with auto-cancel, so a tap dismisses the finished notification.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            if (count == 0) {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
            notification.when = System.currentTimeMillis();
            // The request code is the app_name resource id, and FLAG_UPDATE_CURRENT keeps a single
            // PendingIntent under it.
            PendingIntent contentIntent = PendingIntent.getActivity(app, R.string.app_name, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(app, title, message, contentIntent);// 点击该通知后要求程序应该显示的内容
            notificationManager.notify(R.string.auto_backup, notification);
            notificationShown = count > 0;
        }
    }

    /**
     * Handle the change of battery level and state.
     */
    public final void handleBatteryIntent(Intent intent) {
        // Charging schedules a backup whatever the intent's action is, and refreshes the
        // activity's switch.
        if (app.charging) {
            scheduleBackup();
            if (activity != null)
                activity.onAutoBackupSwitched(AppConfig.autoBackupEnabled);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Example: the check is on, the level is 12, auto backup is on and the device is not
            // charging, so the activity is warned and a reset is posted. A level of 15 or more
            // falls through to the else branch.
            if (AppConfig.batteryCheckEnabled && app.batteryLevel < 15 && AppConfig.autoBackupEnabled) {
                if (activity != null)
                    activity.showBatteryCondition();
                scheduleReset();
            } else if (activity != null) {
                AutoBackupActivity.checkAutoBackupDisabled();
            }
        }
    }

    /**
     * Set the current activity.
     */
    public final void setActivity(AutoBackupActivity newActivity) {
        activity = newActivity;
    }

    /**
     * Keeps the chosen album folders as the backup set.
     */
    public final void setBackupFolders(List<String> folders) {
        // The old set is cleared first, so the list replaces the backup set. Each folder maps to
        // itself, so duplicates collapse to one entry, and an empty list leaves the set empty.
        AppConfig.backupAlbums.clear();
        for (String folder : folders) {
            AppConfig.backupAlbums.put(folder, folder);
        }
    }

    /**
     * Set the paused state flag.
     *
     * @param state The new paused state.
     */
    public final void setPaused(boolean state) {
        paused = state;
    }

    /**
     * Whether the paused flag is set.
     */
    public final boolean isPaused() {
        return paused;
    }

    /**
     * Check pending paths and upload
     */
    public final void scheduleBackup() {
        // Runs runBackup on the background thread; nothing is posted when app is null.
        post(new BackupRunnable(this));
    }

    /**
     * Queues the pending albums as upload tasks and enqueues the uploads.
     */
    public final void runBackup() {

        // Reading the task list and enqueueing both go through this DAO.
        UploadTaskDao uploadDao = app.getHistoryDao();

        app.getUploadDao();

        if (AppConfig.autoBackupEnabled) {
            // scan picture to upload
            List<PhotoAlbum> imagePaths = MediaBackupDao.getPendingImageAlbums(AppConfig.pendingValues.keySet());
            MediaBackupDao.fillRemotePaths(imagePaths);
            if (AppConfig.videoBackupEnabled) {
                List<PhotoAlbum> videoPaths = MediaBackupDao
                        .getPendingVideoAlbumsFromPaths(AppConfig.pendingValues.keySet());
                MediaBackupDao.fillRemotePaths(videoPaths);
                imagePaths.addAll(videoPaths);
            }
            if (imagePaths != null && !imagePaths.isEmpty()) {
                uploadDao.addAlbumTasks(imagePaths, HistoryOperateType.TYPE_AUTOBACKUP, AppConfig.uploadCounter);
            }
        }
        // Uploads need auto backup, WiFi and enough battery, meaning the battery check is off, the
        // level is at least 15, or the device is charging. Example: check on, level 10, not
        // charging, so nothing is enqueued even though tasks were just added.
        if (AppConfig.autoBackupEnabled && NetworkUtil.isWifiConnected()
                && (!AppConfig.batteryCheckEnabled || app.batteryLevel >= 15 || app.charging)) {
            // A null result ends the run without any UI update.
            final List<UploadTaskInfo> pendingTasks = uploadDao.getUploadTasks(2);
            if (pendingTasks == null)
                return;
            if (!pendingTasks.isEmpty()) {
                // A queue of 50 or more tasks shows the progress notification, and only while
                // notificationShown is still false.
                if (pendingTasks.size() >= 50 && !notificationShown) {
                    app.uiHandler.post(new ProgressRunnable(this, pendingTasks));
                }
                uploadDao.resetCompletedTasks();
                // Without a QID nothing is enqueued, and neither the completion update nor the
                // progress update is posted.
                if (TextUtils.isEmpty(AppConfig.getQid())) {
                    return;
                }

                // enqueue every unfinished task while WiFi is connected
                for (UploadTaskInfo pendingTask : pendingTasks) {
                    // WiFi is checked again for each task, so a drop mid-loop stops the remaining
                    // enqueues. Tasks with status 2 are skipped.
                    if (NetworkUtil.isWifiConnected() && 2 != pendingTask.status) {
                        app.enqueueUploadTask(pendingTask.remoteFileName, pendingTask.localFileName, pendingTask.uploadType,
                                pendingTask.compress);
                    }
                }
            } else if (notificationShown) {
                // An empty queue after a shown progress notification swaps that notification for
                // the finished one through showNotification(0).
                app.uiHandler.post(new ClearNotificationRunnable(this));
            }

            // The screen gets the finished state when the queue is empty; otherwise it gets the
            // task count and the start state.
            if (pendingTasks.isEmpty()) {
                app.uiHandler.post(new CompleteRunnable(this));
            } else {
                app.uiHandler.post(new ProgressUpdateRunnable(this, pendingTasks));
            }
        }
    }

    /**
     * Posts {@link StopRunnable}.
     */
    public final void scheduleReset() {
        // Called when battery or WiFi conditions stop the backup; the runnable runs on the
        // background thread.
        post(new StopRunnable(this));
    }

    /**
     * Removes the queued tasks of the configured albums.
     */
    public final void scheduleAlbumSync() {
        post(new AlbumSyncRunnable(this));
    }

    /**
     * Check the current conditions and stop backup process or update auto
     * backup state.
     */
    public final void checkConditions() {
        // The activity's disabled check runs even when auto backup is off; the rest applies only
        // when it is on.
        if (activity != null)
            AutoBackupActivity.checkAutoBackupDisabled();
        if (!AppConfig.autoBackupEnabled)
            return;

        // Losing WiFi warns the activity, sets the More fragment to state 0 and posts a reset,
        // then returns before the view refresh.
        if (!NetworkUtil.isWifiConnected()) { // Stop the backup when WiFi is disconnected
            if (activity != null)
                activity.showWifiCondition();
            if (app.getMoreFrag() != null)
                app.getMoreFrag().setState(0);
            scheduleReset();
            return;
        }
        // notify the handler to update view
        if (activity != null)
            activity.handler.sendEmptyMessage(1);
    }
}
