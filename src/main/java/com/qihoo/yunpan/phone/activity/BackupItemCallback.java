package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import java.util.Observable;
import java.util.Observer;

/**
 * Hears the restore of a contacts backup (on the worker thread) and hands each step to the
 * screen's handler with the session (message 1003).
 */
class BackupItemCallback implements Observer {
    final ContactsBackupActivity activity;

    BackupItemCallback(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        Message msg = Message.obtain(activity.uiHandler, 1003, observable);
        msg.sendToTarget();
    }
}
