/*
 * Traffic-warning callback that resumes all transfers on confirm. It marks the screen unpaused,
 * animates the control area, sets the panel to running with a zero remaining time, then resumes
 * every download and upload. Cancel changes nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

class TransferFinishCallback implements TrafficWarningCallback {
    final TransferActivity activity;
    TransferFinishCallback(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void onConfirm() {
        // 恢复控制区域
        activity.isPaused = false;
        activity. animate(1);

        activity.controlPanel. setPaused(false);
        activity.controlPanel.setRemaingTime(activity.getResources().getString(
                R.string.per_finish_time,
                ViewUtils.formatTime(0, activity)));
        TransferActivity.coreManager. getDownloadManager(). resumeAll();
        TransferActivity.coreManager. getUploadManager(). resumeAll();
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
