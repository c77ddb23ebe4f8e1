package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import java.util.Observable;
import java.util.Observer;

/**
 * Hears the contacts backup packing (on the worker thread) and hands each step to the screen's
 * handler with the session (message 1002).
 */
class BackupCallback implements Observer {
    final ContactsBackupActivity activity;

    BackupCallback(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        Message msg = Message.obtain(activity.uiHandler, 1002, observable);
        msg.sendToTarget();
    }
}
