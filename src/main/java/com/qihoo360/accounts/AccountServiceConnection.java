/*
 * Forwards Android binding callbacks to the manager's main-looper handler: a connect posts message
 * 11 with the binder, and a disconnect posts message 12.
 */
package com.qihoo360.accounts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AccountServiceConnection implements ServiceConnection {
    final QihooAccountManager manager;

    AccountServiceConnection(QihooAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // 11: service connected
        this.manager.mainHandler.obtainMessage(11, service).sendToTarget();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // 12: service disconnected
        this.manager.mainHandler.obtainMessage(12).sendToTarget();
    }
}
