/*
 * Traffic-warning callback that starts transfers on confirm. It marks the panel running, shows a
 * zero remaining time, runs the start action through actionPerformed, then replaces the time with
 * the calculating text.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

class TransferStartCallback implements TrafficWarningCallback {
    final TransferActivity activity;
    TransferStartCallback(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void onConfirm() {
        activity.controlPanel. setPaused(false);
        activity.controlPanel. setRemaingTime(activity.getResources().getString(
                R.string.per_finish_time,
                ViewUtils.formatTime(0, activity)));
        activity.actionPerformed(157286427);
        // Because the time is set twice, the zero value is visible only while actionPerformed
        // runs.
        activity.controlPanel.setRemaingTime(activity.getResources().getString(
                R.string.per_finish_time,
                activity.getString(R.string.remaining_time_cal)));
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
