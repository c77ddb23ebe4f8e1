/*
 * Receives the outcome of the owner's SMS request. Either callback first ends the pending request.
 * A state change of any value shows the retry option, and a response goes to onSmsResponse.
 */
package com.qihoo360.accounts.core.view;

import com.qihoo360.accounts.core.action.callback.StateListener;
import com.qihoo360.accounts.core.action.model.RawResponse;

final class EmailSmsListener implements StateListener {
	
	final RegisterEmailView owner;
    
	EmailSmsListener(RegisterEmailView instance) {
		this.owner = instance;
	}

	@Override
	public final void setState(int state) {
		owner.endSmsRequest();
		owner.showRetry();
	}

    @Override
    public final void setResult(RawResponse result) {
        owner.endSmsRequest();
        owner.onSmsResponse(result);
    }


}
