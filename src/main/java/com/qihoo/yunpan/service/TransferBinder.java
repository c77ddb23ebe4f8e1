package com.qihoo.yunpan.service;

import android.os.Binder;

/**
 * Local binder: clients in this process get the TransferService itself.
 */
final class TransferBinder extends Binder {
	private final TransferService service;

	TransferBinder(TransferService service) {
		this.service = service;
	}

	TransferService getService() {
		return service;
	}
}
