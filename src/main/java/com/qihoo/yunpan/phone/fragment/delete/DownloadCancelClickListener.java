/*
 * Passed with DownloadTask's progress dialog calls; a click schedules the task's delayed
 * DownloadDismissTask post, then dismisses the clicked dialog.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class DownloadCancelClickListener implements android.content.DialogInterface.OnClickListener {

    final DownloadTask owner;

    DownloadCancelClickListener(DownloadTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.scheduleRefresh();
        dialog.dismiss();
    }
}
