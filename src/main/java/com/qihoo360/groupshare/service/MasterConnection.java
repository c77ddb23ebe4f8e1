package com.qihoo360.groupshare.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** This app's service bound to the one in charge; if that one goes away, this one stops too and is started afresh. */
public class MasterConnection implements ServiceConnection {
    private final ShareService service;
    private MasterProxy master;

    public MasterConnection(ShareService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        master = new MasterProxy(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        master = null;
        service.stopSelf();
    }

    public MasterProxy getMaster() {
        return master;
    }
}
