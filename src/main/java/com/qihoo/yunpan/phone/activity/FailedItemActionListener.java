/*
 * Confirm handler for removing one failed job. It removes itemId from the download or upload
 * manager, chosen by position, then closes and forgets the shared dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class FailedItemActionListener implements View.OnClickListener {
    final TransferFailedActivity activity;
    final int position;
    final long itemId;

    FailedItemActionListener(TransferFailedActivity transferFailedActivity,
            int pos, long id) {
        activity = transferFailedActivity;
        position = pos;
        itemId = id;
    }

    @Override
    public void onClick(View v) {
        // 确定
        if (null != TransferFailedActivity.currentDialog) {
            // Only position 2 selects downloads; for example, 2 removes a download job, while 0 or
            // 1 removes an upload job.
            if (2 == position) {
                activity.manager. getDownloadManager(). removeJob(itemId);
            } else {
                activity.manager. getUploadManager(). removeJob(itemId);
            }
            TransferFailedActivity.currentDialog. dismiss();
            TransferFailedActivity.currentDialog. getWindow().setBackgroundDrawable(null);
            TransferFailedActivity.currentDialog = null;
        }
    }
}
