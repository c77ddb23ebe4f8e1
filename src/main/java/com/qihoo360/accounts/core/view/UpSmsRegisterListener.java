/*
 * Handles the outcome of the SMS registration started by RegisterUpSmsView. Every callback first
 * clears submitting, so a new submit is accepted, and ready and error also close the wait dialog.
 * An error shows an error dialog, kept as the view's loadingDialog, and is reported to the host's
 * listener. A result goes to KeyboardUtil first and then to the listener as success.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.callback.ResultHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;
import com.qihoo360.accounts.core.ui.KeyboardUtil;

final class UpSmsRegisterListener implements ResultHandler {
    
	final RegisterUpSmsView owner;
   
	UpSmsRegisterListener(RegisterUpSmsView instance) {
	    this.owner = instance;
	}

		@Override
	    public final void onReady() {
			owner.submitting = false;
			owner.cancelWait();
	    }

	    @Override        
	    public final void onError(int errorNumber, int errorCode, String errorMessage) {
	        owner.submitting = false;
	        owner.cancelWait();
	        owner.loadingDialog = KeyboardUtil.showErrorDialog(owner.context, owner, 2, errorNumber, errorCode, errorMessage);
            owner.host.getListener().onRegisterError(errorNumber, errorCode, errorMessage);
	    }

	    @Override
	    public final void onResult(AccountInfo result) {
	        owner.submitting = false;
	        KeyboardUtil.handleAccountResult(owner.host, owner.context, result);
            owner.host.getListener().onRegisterSuccess(result);
	    }
}
