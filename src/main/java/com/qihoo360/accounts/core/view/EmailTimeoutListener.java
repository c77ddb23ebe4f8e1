/*
 * When a timeout fires, ends the owner's submit state and does nothing else.
 */
package com.qihoo360.accounts.core.view;

final class EmailTimeoutListener implements TimeoutListener {
    
	final RegisterEmailView owner;
    
	EmailTimeoutListener(RegisterEmailView instance) {
		this.owner = instance;
	}

	public final void onTimeout() {
		owner.endSubmit();
	}
}
