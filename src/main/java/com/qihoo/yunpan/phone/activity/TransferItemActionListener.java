/*
 * Confirm handler for one transfer row. If TransferActivity's shared dialog is open, it passes the
 * stored JobItem to actionPerformed with a fixed action code, then dismisses and clears the
 * dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.JobItem;

class TransferItemActionListener implements View.OnClickListener {
    final TransferActivity activity;
    final JobItem itemData;

    TransferItemActionListener(TransferActivity transferActivity, JobItem item) {
        activity = transferActivity;
        itemData = item;
    }

    @Override
    public void onClick(View v) {
        // dismiss the confirmation dialog
        if (null != TransferActivity.currentDialog) {
            activity.actionPerformed(157286426,
                    itemData);
            TransferActivity.currentDialog. dismiss();
            TransferActivity.currentDialog = null;
         }
    }
}
