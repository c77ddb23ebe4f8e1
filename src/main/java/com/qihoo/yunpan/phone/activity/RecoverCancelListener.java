package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * Stops waiting for the list of backups to restore from.
 */
class RecoverCancelListener implements DialogInterface.OnClickListener {
    final ContactsBackupActivity activity;

    RecoverCancelListener(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
