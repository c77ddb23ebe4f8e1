/*
 * Click handler for the progress dialog's Cancel button. It only dismisses the dialog, which
 * unregisters the fragment through onDismiss, and it leaves the task running.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

/**
 * 后台下载
 */
class DownloadDismissListener implements View.OnClickListener {

    final DownloadProgressFragment owner;

    DownloadDismissListener(DownloadProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

}
