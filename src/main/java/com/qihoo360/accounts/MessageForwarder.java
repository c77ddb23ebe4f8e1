package com.qihoo360.accounts;

import android.os.Bundle;

/**
 * The first listener after initialization. The only purpose is 
 * forward the notification messages to main handler. 
 */
final class MessageForwarder extends EmptyListener {
	
	final QihooAccountManager owner;
	
	MessageForwarder(QihooAccountManager ownerObject) {
		owner = ownerObject;
	}
	
	@Override
	public final void onError(int errorStage, int errorCode, String errorDetail) {
		// Code 23 must match the EventHandler case. The error stage, code and detail are not
		// passed on.
		owner.mainHandler.obtainMessage(23).sendToTarget();
	}
	
	@Override
	public final void onResult(Bundle result) {
		// Code 24 must match the EventHandler case. The result bundle is not passed on.
		owner.mainHandler.obtainMessage(24).sendToTarget();
	}
}
