/*
 * Observer passed into the backup query. On every notification it forwards the
 * BackupReaderBaseSession to the activity's handler as message 1002, so progress handling runs
 * wherever that handler processes its messages.
 */
package com.qihoo.yunpan;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;

import java.util.Observable;
import java.util.Observer;

final class BackupObserver implements Observer {

	final ContactsBackupTask task;

	BackupObserver(final ContactsBackupTask task) {
		this.task = task;
	}

	public final void update(final Observable paramObservable, Object paramObject) {
		BackupReaderBaseSession session = (BackupReaderBaseSession) paramObservable;
		Message msg = new Message();
		msg.what = 1002;
		msg.obj = session;
		this.task.activity.handler.sendMessage(msg);
	}
}
