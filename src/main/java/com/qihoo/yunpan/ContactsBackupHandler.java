/*
 * Updates the contacts backup screen on the main thread. Message 1001, posted by
 * ContactsBackupLoadThread after it sets backupSource, shows the first backup's time or a none
 * message. Messages 1002 and 1003 carry a backup or recover session in message.obj. They write
 * count/total into the matching progress dialog and store the count in backupState or
 * recoverState. Progress messages are dropped when that dialog is missing or not showing.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

final class ContactsBackupHandler extends Handler {

    final ContactsBackupActivity activity;

    ContactsBackupHandler(ContactsBackupActivity contactsbackupactivity) {
        super();
        activity = contactsbackupactivity;
    }

    public final void handleMessage(Message message) {
        String backupTime;
        BackupReaderBaseSession session;
        RecoverBaseSession recoverbasesession;
        switch(message.what) {
        case 1001:
            // A null backupSource leaves the time text as it was.
            if(activity.backupSource != null) {
                if(activity.backupSource.folders.isEmpty()) {
                    activity.timeText.setText(R.string.contacts_backup_none);
                } else {
                    // the stored time is in seconds
                    backupTime = activity.backupHelper.formatRelativeTime(Long.parseLong((new StringBuilder(String.valueOf(activity.backupSource.folders.get(0).timestamp))).append("000").toString()));
                    activity.timeText.setText(activity.getString(R.string.contacts_backup_time, new Object[] {
                        backupTime
                    }));
                }
            }
            break;

        case 1002:
            session = (BackupReaderBaseSession)message.obj;
            if(session != null && activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                // Only states 7 and 3 change the message; state 3 also shows progress, e.g. count
                // 5 of 20 shows "5/20".
                switch(session.getState()) {
                case 7:
                    activity.progressDialog.setMessage("\u6B63\u5728\u5907\u4EFD\u4E0A\u4F20\u4E2D");
                    break;

                case 3:
                    // The latest count is kept on the activity as well as displayed.
                    activity.backupState = session.getCount();
                    activity.progressDialog.setMessage((new StringBuilder("\u6B63\u5728\u5907\u4EFD\uFF1A")).append(session.getCount()).append("/").append(session.getTotalCount()).toString());
                    break;

                default:
                    break;
                }
            }
            break;

        case 1003:
            recoverbasesession = (RecoverBaseSession)message.obj;
            if(recoverbasesession != null && activity.recoverProgressDialog != null && activity.recoverProgressDialog.isShowing())
            {
                // Recovery shows count/total for every session update and keeps the count in
                // recoverState.
                activity.recoverState = recoverbasesession.getCount();
                activity.recoverProgressDialog.setMessage((new StringBuilder("\u6B63\u5728\u6062\u590D\uFF1A")).append(recoverbasesession.getCount()).append("/").append(recoverbasesession.getTotalCount()).toString());
            }
            break;

        default:
            return;
        }
    }
}
