package com.qihoo360.accounts.svc.impl;

import com.qihoo360.accounts.auth.ClientPermission;
import com.qihoo360.accounts.core.remote.ClientAuthListener;
import com.qihoo360.accounts.core.remote.request.model.ClientRequest;
import com.qihoo360.accounts.core.remote.request.model.ClientResult;

import java.util.List;

class AccountCallback implements ClientAuthListener {
    final ServiceManagerService owner;
    private ClientRequest info = null;

    public AccountCallback(ServiceManagerService owner, ClientRequest info) {
        this.owner = owner;
        this.info = info;
    }

    private void saveAccount() {
        ClientPermission values = ClientPermission.blocked(info.packageName);
        owner.blacklist.put(info.packageName, values);
        owner.saveBlacklist(owner.context, owner.blacklist);
    }

    @Override
    public void onError(int result, int errno, String msg) {
    }

    @Override
    public void onResult(List<ClientResult> clients) {
        if (clients != null && clients.size() > 0) {
            ClientResult client = clients.get(0);
            if (info.id != client.id) {
                saveAccount();
            } else {
                ClientPermission values = new ClientPermission(
                        client.id, client.flags, client.values, client.body
                );
                owner.blacklist.put(info.packageName, values);
                owner.saveBlacklist(owner.context, owner.blacklist);
            }
        } else {
            saveAccount();
        }
    }
}
