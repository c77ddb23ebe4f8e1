package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * "Cancel" on the downloaded list's progress dialog: the load or export under way stops and the
 * dialog closes.
 */
class ProgressCancelListener implements DialogInterface.OnClickListener {
    final DownloadedListActivity activity;

    ProgressCancelListener(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.taskCallback != null) {
            activity.taskCallback.cancel();
        }
        dialog.dismiss();
    }
}
