/*
 * Observer for a restore session. Only notifications whose session state is 3 are forwarded to the
 * activity's handler, as message 1003 carrying the session; all other states are dropped.
 */
package com.qihoo.yunpan;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

import java.util.Observable;
import java.util.Observer;

final class RecoverObserver implements Observer {

	final ContactsRecoverTask task;

	RecoverObserver(final ContactsRecoverTask task) {
		this.task = task;
	}

	public final void update(final Observable paramObservable, final Object paramObject) {
		RecoverBaseSession session = (RecoverBaseSession) paramObservable;
		int i = session.getState();
		if (i == 3) {
			Message msg = new Message();
			msg.what = 1003;
			msg.obj = session;
			this.task.activity.handler.sendMessage(msg);
		}
	}
}
