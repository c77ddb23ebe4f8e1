/*
 * Forwards recovery session updates to the activity's handler. When the observed
 * RecoverBaseSession reports state 3, it posts message 1003 with the session as obj; any other
 * state is ignored.
 */
package com.qihoo.yunpan;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

import java.util.Observable;
import java.util.Observer;

final class RecoverStateObserver implements Observer
{
    final ContactsRecordRecoverTask task;
    
    RecoverStateObserver(final ContactsRecordRecoverTask task) {
        this.task = task;
    }
    
    public final void update(final Observable observable, final Object o) {
        // The cast requires that every Observable notifying this observer is a RecoverBaseSession.
        final RecoverBaseSession recoverBaseSession = (RecoverBaseSession)observable;
        if (recoverBaseSession.getState() == 3) {
            final Message message = new Message();
            message.what = 1003;
            message.obj = recoverBaseSession;
            // Sending through the handler delivers the session to the handler's own thread rather
            // than to whichever thread called update.
            task.activity.handler.sendMessage(message);
        }
    }
}
