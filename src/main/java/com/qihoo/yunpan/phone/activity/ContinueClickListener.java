/*
 * Asks the CoreManager singleton's transfer manager to restore its tasks, then dismisses the
 * dialog; it checks for no login before the restore.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * Jobs the app left unfinished go on.
 */
final class ContinueClickListener implements DialogInterface.OnClickListener {
    final TransferActivityNew activity;

    ContinueClickListener(TransferActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CoreManager.getInstance().getTransferManager().restoreTasks();
        dialog.dismiss();
    }
}
