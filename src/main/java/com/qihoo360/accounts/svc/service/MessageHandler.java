/*
 * A Handler that runs owner.registerClient for the package name posted with MSG_SYNC_BLACKLIST, on
 * the looper of the thread that created it. Other message codes are ignored.
 */
package com.qihoo360.accounts.svc.service;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

	final private ServiceManagerService owner;
	
	MessageHandler(final ServiceManagerService owner){
		this.owner=owner;
	}

	@Override
	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		case ServiceManagerService.MSG_SYNC_BLACKLIST: {
			final String packageName = (String) msg.obj;
			owner.registerClient(packageName);
		}
			break;
		default:
			break;
		}
	}
}
