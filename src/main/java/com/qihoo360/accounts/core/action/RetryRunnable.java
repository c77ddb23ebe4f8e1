/*
 * One polling step for SMS registration. On the first run it creates the owner's
 * CheckMobileSmsRegRequest from its context, request builder and requestId, then reuses it. Each
 * run starts a fresh SmsVerifyTask with that request.
 */
package com.qihoo360.accounts.core.action;

import com.qihoo360.accounts.core.action.request.CheckMobileSmsRegRequest;

final class RetryRunnable implements Runnable {
	final SmsRegister owner;
	
	RetryRunnable(SmsRegister owner) {
        this.owner = owner;
    }
	
    @Override
    public final void run() {
        if (owner.session == null) {
            owner.session = new CheckMobileSmsRegRequest(owner.context, owner.listener, owner.requestId);
        }
        
        // 执行请求
        new SmsVerifyTask(owner, owner.session).execute();
    }
}
