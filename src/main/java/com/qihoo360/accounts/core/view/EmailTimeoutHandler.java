/*
 * When the ClearCallback fires, moves focus back to the owner's password input.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.ui.KeyboardUtil;

final class EmailTimeoutHandler implements ClearCallback {
	
	final RegisterEmailView owner;
	
	EmailTimeoutHandler(RegisterEmailView instance) {
		this.owner = instance;
	}
	
	@Override
	public final void onClear() {
		KeyboardUtil.requestFocus(owner.passwordInput);
	}

}
