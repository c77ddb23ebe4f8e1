/*
 * When the wait dialog times out, clears the owner's submitting flag so that a new submit is
 * accepted.
 */
package com.qihoo360.accounts.core.view;

final class UpSmsTimeoutListener implements TimeoutListener {
    
	final RegisterUpSmsView owner;
    
    UpSmsTimeoutListener(RegisterUpSmsView instance) {
		this.owner = instance;
	}

	@Override
	public final void onTimeout() {
	    owner.submitting = false;
    }
}
