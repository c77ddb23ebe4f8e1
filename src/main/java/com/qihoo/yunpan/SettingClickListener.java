/*
 * Routes taps on the settings screen by view id, and DebouncedClickListener filters out repeated
 * taps. Most rows open another screen through the activity's shared launchIntent field, which each
 * tap overwrites. Other rows hand off to SettingActivity for cache clearing or the auto-backup
 * toggle, or run the update check. The download-location row picks its path from the number of
 * storage volumes and whether download tasks are pending, and the desktop-app row shows a
 * two-button prompt. Dialogs are stored on the activity as sizeDialog and tipDialog so that their
 * button listeners, which are given this object, can reach them.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.update.UpdateHelper;
import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;

final class SettingClickListener extends DebouncedClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Ids not listed here match no case, and nothing happens.
        switch (view.getId()) {
            case R.id.middle_button:
                this.activity.finish();
                break;

            case R.id.feedbackLayout:
                this.activity.launchIntent = new Intent(this.activity.activity, SettingActivity$FeedBackActivity.class);
                // With CLEAR_TOP an existing instance is brought forward instead of stacking another.
                this.activity.launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(this.activity.launchIntent);
                break;

            case R.id.linkLayout:
                this.activity.launchIntent = new Intent(this.activity.activity, SendFileActivity.class);
                // Unlike the neighbouring rows, this screen is started from the activity's
                // activity field and without CLEAR_TOP.
                this.activity.activity.startActivity(this.activity.launchIntent);
                break;

            case R.id.membercenter_item_update:
                // Checks for updates against the configured update URL, using the activity's
                // activity field as context.
                UpdateHelper.checkUpdate(this.activity.activity, AppConfig.UPDATE_CHECK_URL);
                break;

            case R.id.user_guideLayout:
                this.activity.launchIntent = new Intent(this.activity.activity, SettingActivity$NewFunctionActivity.class);
                this.activity.launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(this.activity.launchIntent);
                break;

            case R.id.membercenter_item_gesturepsd:
                // With a lock already on, the lock screen opens; otherwise the guide for setting
                // one up opens. Both use CLEAR_TOP like the other settings screens.
                if (AppLockManager.isLockEnabled()) {
                    this.activity.launchIntent = new Intent(this.activity.activity, LockActivity.class);
                    this.activity.launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.startActivity(this.activity.launchIntent);
                } else {
                    this.activity.launchIntent = new Intent(this.activity.activity, LockActivity$LockGuideActivity.class);
                    this.activity.launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.startActivity(this.activity.launchIntent);
                }
                break;

            case R.id.membercenter_item_clear:
                // Cache clearing and the auto-backup toggle are done by the activity itself; this
                // listener only dispatches to them.
                this.activity.clearLocalCache();
                break;

            case R.id.upload_sizeLayout:
                this.activity.launchIntent = new Intent(this.activity.activity, SettingActivity$SetUploadPhotoQualityActivity.class);
                this.activity.launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(this.activity.launchIntent);
                break;

            case R.id.setting_gridview_switch:
                this.activity.toggleAutoBackup();
                break;

            case R.id.downloadLayout:
                // Three cases by volume count: none shows a notice, exactly one goes straight to
                // the folder dialog for that volume, and two or more first check for pending
                // download tasks.
                ArrayList<File> availableDirs = SystemUtils.listStorageVolumes();
                if (availableDirs.isEmpty()) {
                    this.activity.app.getDialogFactory();
                    // Kept in sizeDialog so that DownloadNoticeDismissListener, built on this
                    // listener, can close it.
                    this.activity.sizeDialog = DialogFactory.showSingleButtonDialog(
                            this.activity,
                            -1,
                            R.string.update_title_tip,
                            this.activity.getString(R.string.setting_cards_empty),
                            R.string.ok_,
                            new DownloadNoticeDismissListener(this));
                    this.activity.sizeDialog.show();
                } else if (availableDirs.size() == 1) {
                    this.activity.showFileDialog(availableDirs.get(0));
                } else {
                    // With several volumes the chooser is held back while any task is pending.
                    // Example: 2 volumes and 1 pending task show the wait notice, and 0 tasks open
                    // the chooser over all volumes.
                    int taskCount = this.activity.app.getHistoryDao().countPendingTasks();
                    String taskInfo = "taskNum=" + taskCount;
                    if (taskCount > 0) {
                        this.activity.app.getDialogFactory();
                        // Uses the same sizeDialog field as the no-storage notice;
                        // DownloadTaskDismissListener closes it.
                        this.activity.sizeDialog = DialogFactory.showSingleButtonDialog(
                                this.activity,
                                -1,
                                R.string.update_title_tip,
                                this.activity.getString(R.string.waitting_task),
                                R.string.download_roger,
                                new DownloadTaskDismissListener(this));
                        this.activity.sizeDialog.show();
                    } else {
                        this.activity.showFilesDialog(availableDirs);
                    }
                }
                break;

            case R.id.membercenter_item_newsapp:
                this.activity.app.getDialogFactory();
                // Both buttons get listeners built on this object, and the prompt is stored in
                // tipDialog, apart from sizeDialog, so the two dialogs never overwrite each other.
                this.activity.tipDialog = DialogFactory.showDoubleButtonDialog(
                        this.activity,
                        -1,
                        this.activity.getString(R.string.setting_app_desktop),
                        this.activity.getString(R.string.setting_app_desktop_info),
                        R.string.install_plug_download,
                        new UpdateDownloadClickListener(this),
                        R.string.cancel,
                        new UpdateDismissClickListener(this));
                this.activity.tipDialog.show();
                break;
        }
    }
}
