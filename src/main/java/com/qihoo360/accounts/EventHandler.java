package com.qihoo360.accounts;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Runs owner actions by message code on the looper given at construction. The codes must match
 * what senders such as MessageForwarder post.
 */
final class EventHandler extends Handler {
	
	final QihooAccountManager owner;
	
	EventHandler(QihooAccountManager ownerObject, Looper looper) {
		super(looper);
		
		owner = ownerObject;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The service list is loaded: bind to the best service; its answer makes the manager ready.
			owner.bindToBestAccount();
			break;
		case 11:
			// Code 11 must carry an IBinder in obj, or the cast throws.
			owner.connectService((IBinder) msg.obj);
			break;
		case 12:
			owner.unbind();
			break;
		case 21:
			owner.refreshAccountList();
			break;
		case 22:
			owner.registerCallback();
			break;
		case 23:
			// Sent by MessageForwarder when the result listener reports an error.
			owner.handleInitError();
			break;
		case 24:
			// Sent by MessageForwarder when the result listener delivers a result.
			owner.handleInitResult();
			break;
		}
		
		super.handleMessage(msg);
	}
}
