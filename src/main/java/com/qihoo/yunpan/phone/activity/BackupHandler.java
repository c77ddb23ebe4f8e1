package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo360.mobilesafe.businesscard.session.BaseSession;

/**
 * Shows the progress of a contacts backup (1002) or restore (1003) in the progress dialog, and
 * keeps the count for the toast at the end. Steps that come after the dialog closed are dropped.
 */
class BackupHandler extends Handler {
    final ContactsBackupActivity activity;

    BackupHandler(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseSession session = (BaseSession) msg.obj;
        if (session == null || activity.progressDialog2 == null || !activity.progressDialog2.isShowing()) {
            return;
        }
        // The session is read now, not when the step was posted, so it may be further on.
        if (msg.what == 1002) {
            activity.backupCount = session.getCount();
            if (session.getState() == BaseSession.STATE_DONE) {
                activity.messageView.setText(R.string.contacts_backup_uploading);
            } else {
                activity.messageView.setText(activity.getString(R.string.contacts_backup_progress,
                        session.getCount(), session.getTotalCount()));
            }
        } else if (msg.what == 1003) {
            activity.recoverCount = session.getCount();
            activity.messageView.setText(activity.getString(R.string.contacts_recover_progress,
                    session.getCount(), session.getTotalCount()));
        }
    }
}
