package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

/**
 * Every callback except onCancel calls cancelWait first. onResult skips cancelVerifyCodeSession,
 * and onStart also calls setProgress.
 */
final class DownSmsRegisterListener implements RequestHandler{
	
	final RegisterDownSmsView owner;
	   
	DownSmsRegisterListener(RegisterDownSmsView instance) {
	    this.owner = instance;
	}
	
	@Override
	public final void onReady() {
		owner.cancelWait();
		owner.cancelVerifyCodeSession();
	}

	@Override
    public final void onError(int errorNumber, int errorCode, String errorMessage) {
        owner.cancelWait();
	    owner.cancelVerifyCodeSession();
        owner.showError(errorNumber, errorCode, errorMessage);
    }
        

	@Override
    public final void onResult(AccountInfo result) {
        owner.cancelWait();
        owner.showSuccess(result);
    }

	@Override
	public final void onStart() {
		owner.cancelWait();
	    owner.cancelVerifyCodeSession();
	    owner.setProgress();
	}

	@Override
	public final void onCancel() {
	}
}
