package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Listener for the shared client. It only logs connects, disconnects and errors and never
 * reconnects.
 */
class SSOManagerListener implements com.qihoo360.accounts.sso.a.a_2 {
    final SSOManager manager;
    
    SSOManagerListener(SSOManager ssomanager) {
        manager = ssomanager;
    }

    @Override
    public void b() {
        Logger.debug("SSOManager", "onServiceConnected: ");
    }

    @Override
    public void a() {
        Logger.debug("SSOManager", "onServiceDisconnected: ");
    }

    @Override
    public void a(int i) {
        Logger.debug("SSOManager", (new StringBuilder()).append("onServiceError: ").append(i).toString());
    }

}
