/*
 * Dialog button handler that pauses all upload and download jobs through the core manager, but
 * only while a user is logged in, then closes the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * Jobs the app left unfinished stay paused.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final TransferActivityNew activity;

    CancelClickListener(TransferActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CoreManager core = CoreManager.getInstance();
        // Without a login the managers are left alone, but the dialog still closes below.
        if (core.isLoggedIn()) {
            core.getUploadManager().pauseAll();
            core.getDownloadManager().pauseAll();
        }
        dialog.dismiss();
    }
}
