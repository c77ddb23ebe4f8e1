/*
 * Passes a registration outcome to the owning RegisterEmailView. Each outcome first ends the
 * submit state. Ready and error also cancel the wait, after which ready goes to handleReady, error
 * shows the failure, and a result shows success.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.callback.ResultHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

final class EmailRegisterListener implements ResultHandler {
	
	final RegisterEmailView owner;
   
    EmailRegisterListener(RegisterEmailView instance) {
		this.owner = instance;
	}

	@Override
	public final void onReady() {
		owner.endSubmit();
		owner.cancelWait();
		owner.handleReady();
	}

	@Override        
	public final void onError(int errorNumber, int errorCode, String errorMessage) {
		owner.endSubmit();
		owner.cancelWait();
		owner.showError(errorNumber, errorCode, errorMessage);
	}

	@Override
	public final void onResult(AccountInfo result) {
		owner.endSubmit();
		owner.showSuccess(result);
	}

}
