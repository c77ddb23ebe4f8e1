/*
 * Keeps the TransferService taken from a bound TransferBinder, set only on the first connection
 * and cleared on disconnect; getTransferService returns null until then.
 */
package com.qihoo.yunpan.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class TransferServiceConnection implements ServiceConnection {
	private TransferService transferService;

	public final TransferService getTransferService() {
		return transferService;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		String msg = "onServiceConnected() " + System.currentTimeMillis();
		if (transferService == null) {
			try {
				// A binder that is not a TransferBinder throws ClassCastException, which is
				// printed and leaves the field null.
				transferService = ((TransferBinder) service).getService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		transferService = null;
	}
}
