/*
 * When a timeout fires, tells the owning view that its registration has stopped.
 */
package com.qihoo360.accounts.core.view;

final class DownSmsTimeoutListener implements TimeoutListener {
    
	final RegisterDownSmsView owner;
    
    DownSmsTimeoutListener(RegisterDownSmsView instance) {
		this.owner = instance;
	}

	public final void onTimeout() {
	    RegisterDownSmsView.notifyRegisterStopped(owner);
    }
}
