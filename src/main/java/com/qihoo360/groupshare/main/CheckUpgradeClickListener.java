/*
 * Asks EntryActivity to start an upgrade check and shows the checking text as a toast only when
 * that call returns true.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

import com.qihoo360.groupshare.utils.ToastUtils;

/** "Check for updates": starts a check unless one is running. */
public class CheckUpgradeClickListener implements View.OnClickListener {
    private final EntryActivity activity;

    public CheckUpgradeClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A false return leaves the tap without feedback.
        if (EntryActivity.startUpgradeFor(activity, true)) {
            ToastUtils.show(activity, EntryActivity.getCheckingText(activity));
        }
    }
}
