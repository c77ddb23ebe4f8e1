/*
 * Maps message codes to the owner's listener callbacks on the handler's looper: 1 is connected, 2
 * is disconnected, and 3 is failed with the error code taken from arg1; other codes are ignored.
 */
package com.qihoo360.accounts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main thread handler for sync mode calls.
 */
final class TaskHandler extends Handler {

	final QihooAccountManager owner;
	
	TaskHandler(QihooAccountManager ownerObject, Looper looper) {
		super(looper);
		
		owner = ownerObject;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.listener.onAmConnected();
			break;
		case 2:
			owner.listener.onAmDisconnect();
			break;
		case 3: {
			int arg1 = msg.arg1;
			owner.listener.onAmFailed(arg1);
			break;
		}
		}
		
		super.handleMessage(msg);
	}
}
