package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * Cancels the backup or the restore under way (pendingAction 0 or 1) and closes the dialog.
 */
class BackupCancelListener implements DialogInterface.OnClickListener {
    final ContactsBackupActivity activity;

    BackupCancelListener(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.actionPerformed(activity.pendingAction == 0 ? 1004 : 1005);
        dialog.dismiss();
    }
}
