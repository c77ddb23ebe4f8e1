/*
 * Passes a registration request's outcome back to the owning RegisterDownSmsView. Every callback
 * except onCancel first reports that the request stopped. Ready, error and start also cancel the
 * verify-code session, after which error reports the failure and start reports that the code was
 * sent.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.callback.RequestHandler;
import com.qihoo360.accounts.core.action.model.AccountInfo;

final class DownSmsRegisterListener implements RequestHandler{
	
	final RegisterDownSmsView owner;
	   
	DownSmsRegisterListener(RegisterDownSmsView instance) {
	    this.owner = instance;
	}
	
	@Override
	public final void onReady() {
		RegisterDownSmsView.notifyRegisterStopped(owner);
		owner.cancelVerifyCodeSession();
	}

	@Override
    public final void onError(int errorNumber, int errorCode, String errorMessage) {
        RegisterDownSmsView.notifyRegisterStopped(owner);
	    owner.cancelVerifyCodeSession();
        RegisterDownSmsView.notifyRegisterError(owner, errorNumber, errorCode, errorMessage);
    }
        

	@Override
    public final void onResult(AccountInfo result) {
        RegisterDownSmsView.notifyRegisterStopped(owner);
        // Unlike the other three callbacks, a result leaves the verify-code session alone before
        // success is reported.
        RegisterDownSmsView.notifyRegisterSuccess(owner, result);
    }

	@Override
	public final void onStart() {
		RegisterDownSmsView.notifyRegisterStopped(owner);
	    owner.cancelVerifyCodeSession();
	    RegisterDownSmsView.notifyCodeSent(owner);
	}

	@Override
	public final void onCancel() {
	}
}
