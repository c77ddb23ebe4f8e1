package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the progress dialog: search is swallowed, back cancels the backup or restore under way.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final ContactsBackupActivity activity;

    ProgressKeyListener(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.backupCancelListener.onClick(dialog, 0);
            return true;
        }
        return false;
    }
}
