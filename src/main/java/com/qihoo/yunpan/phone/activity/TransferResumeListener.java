/*
 * Resume button handler. It clears the paused flag, animates the control area, sets the panel to
 * running with a zero remaining time, resumes all downloads and uploads, then closes the shared
 * dialog if one is open.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;

class TransferResumeListener implements View.OnClickListener {
    final TransferActivity activity;

    TransferResumeListener(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void onClick(View v) {
        // 恢复控制区域
        activity.isPaused = false;
        activity.animate(1);

        activity.controlPanel. setPaused(false);
        activity.controlPanel. setRemaingTime(activity.getResources().getString(
                R.string.per_finish_time,
                ViewUtils.formatTime(0, activity)));
        // Transfers resume whether or not a dialog is showing; only the dismissal depends on it.
        TransferActivity.coreManager. getDownloadManager(). resumeAll();
        TransferActivity.coreManager. getUploadManager(). resumeAll();
        // dismiss the confirmation dialog
        if (null != TransferActivity.currentDialog) {
            TransferActivity.currentDialog. dismiss();
            TransferActivity.currentDialog = null;
        }
    }

}
