/*
 * Receives the server's answer to the check that registerClient starts for one package, then
 * records it in that service's blacklist map and writes the whole map to disk. A missing or
 * mismatched answer blocks the package; a matching one stores the flags, values and body the
 * server returned.
 */
package com.qihoo360.accounts.svc.impl;

import com.qihoo360.accounts.auth.ClientPermission;
import com.qihoo360.accounts.core.action.AuthCallback;
import com.qihoo360.accounts.core.action.request.model.AccountFlag;
import com.qihoo360.accounts.core.action.request.model.PublicKeyInfo;

import java.util.List;

class AccountCallback implements AuthCallback {
    final ServiceManagerService owner;
    private PublicKeyInfo info = null;

    public AccountCallback(ServiceManagerService owner, PublicKeyInfo info) {
        this.owner = owner;
        this.info = info;
    }

    /**
     * Stores a blocked permission for this package, then saves the entire map.
     */
    private void saveAccount() {
        ClientPermission values = ClientPermission.blocked(info.packageName);
        owner.blacklist.put(info.packageName, values);
        owner.saveBlacklist(owner.context, owner.blacklist);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onAccountsLoaded(List<AccountFlag> clients) {
        if (clients != null && clients.size() > 0) {
            AccountFlag client = clients.get(0);
            // Only the first entry is read. It is accepted only when its hash equals the value
            // registerClient sent, the package name's hashCode; any other hash, or an empty or
            // null list, blocks the package.
            if (info.hash != client.hash) {
                saveAccount();
            } else {
                ClientPermission values = new ClientPermission(
                        client.hash, client.flags, client.values, client.body
                );
                owner.blacklist.put(info.packageName, values);
                owner.saveBlacklist(owner.context, owner.blacklist);
            }
        } else {
            saveAccount();
        }
    }
}
