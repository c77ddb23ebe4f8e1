/*
 * Forwards each FlagObserver event to AccountServiceImpl.handleEvent, passing the event type and
 * name through unchanged.
 */
package com.qihoo360.accounts.svc.service;

import com.qihoo360.accounts.util.ServiceEventListener;

final class ServiceCallbackAdapter implements ServiceEventListener {

	final AccountServiceImpl owner;
	
	ServiceCallbackAdapter(final AccountServiceImpl owner){
		this.owner=owner;
	}
	
	@Override
	public final void onEvent(final int eventType, final String filename) {
		owner.handleEvent(eventType, filename);
	}
}
