/*
 * Receives the server reply for a package sent by ServiceManagerService.registerClient. It stores
 * the resulting AccountFlags for that package in the owner's shared blacklist, then rewrites the
 * whole blacklist file after each update.
 */
package com.qihoo360.accounts.svc.service;

import com.qihoo360.accounts.core.action.AuthCallback;
import com.qihoo360.accounts.core.action.request.model.AccountFlag;
import com.qihoo360.accounts.core.action.request.model.PublicKeyInfo;
import com.qihoo360.accounts.signature.AccountFlags;

import java.util.List;

final class KeyFetchCallback implements AuthCallback {

	private PublicKeyInfo request = null;
	
	final ServiceManagerService owner;
	
	public KeyFetchCallback(final ServiceManagerService owner, final PublicKeyInfo request) {
		this.owner=owner;
		this.request = request;
	}
	
	private void storeClientEntry(){
		final AccountFlags actflag = AccountFlags.fromHash(request.packageName);
		owner.blacklist.put(request.packageName, actflag);
		ServiceManagerService.saveBlacklist(owner.context, owner.blacklist);
	}
	
	@Override
	public final void onComplete() {
		// do nothing
	}

	@Override
	public final void onAccountsLoaded(final List<AccountFlag> accountFlags) {

		// Only the first returned flag is used. If the list is null or empty, or the first flag's
		// account id differs from the request's (the package name hash), the package falls back to
		// flags built from that hash.
		if (accountFlags != null && accountFlags.size() > 0) {
			final AccountFlag af = accountFlags.get(0);
			
			if(request.accountId != af.accountId){
				storeClientEntry();
			}else{
					
				final AccountFlags actflag = new AccountFlags(af.accountId, af.flags, af.values, af.body);
				owner.blacklist.put(request.packageName, actflag);
				ServiceManagerService.saveBlacklist(owner.context, owner.blacklist);
			}
			
		}else{
			storeClientEntry();
		}
	}
}
