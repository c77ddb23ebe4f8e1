/*
 * Forwards each EventMonitor event unchanged to AccountServiceImplement.onEvent, which stays
 * package-private.
 */
package com.qihoo360.accounts.svc.impl;

import com.qihoo360.accounts.util.EventListener;

class ServiceCallbackAdapter implements EventListener {

    final AccountServiceImplement owner;

    ServiceCallbackAdapter(AccountServiceImplement owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int event, String key) {
        owner.onEvent(event, key);
    }
}
