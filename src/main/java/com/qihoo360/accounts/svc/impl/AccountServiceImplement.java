/*
 * Owns the working parts of the account service. start builds the AccountsModel and the
 * ServiceManagerService stub over it, then registers an EventMonitor; stop unregisters it, saves
 * the stub's blacklist and drops both objects. start is skipped while the ServiceFlags disable
 * file exists, and the started flag turns repeated start or stop calls into no-ops. Monitor events
 * come back through ServiceCallbackAdapter to onEvent.
 */
package com.qihoo360.accounts.svc.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.svc.store.AccountsModel;
import com.qihoo360.accounts.util.EventListener;
import com.qihoo360.accounts.util.EventMonitor;
import com.qihoo360.accounts.util.ServiceFlags;

import java.io.File;

public class AccountServiceImplement {

    private static final String TAG = "ACCOUNT.AccountServiceImplement";

    private final Context context;

    private AccountsModel localStore;

    private ServiceManagerService serviceStub;

    private final EventListener callback = new ServiceCallbackAdapter(this);

    private final EventMonitor notifier = new EventMonitor(callback);

    public AccountServiceImplement(Context context) {
        this.context = context;
    }


    /**
     * key is passed to removePackageFromAll as a package name. localStore is set only between
     * startServices and stopServices.
     */
    final void onEvent(int event, String key) {
        // only event 3 is forwarded to the account cache
        switch (event) {
            case 3:
                this.localStore.removePackageFromAll(key);
                return;

            default:
                break;
        }
    }


    /**
     * The monitor is registered last here and unregistered first in stopServices, so events reach
     * onEvent only while localStore exists.
     */
    private final void startServices() {
        ServiceFlags.init(context);
        localStore = new AccountsModel(context);
        serviceStub = new ServiceManagerService(context, localStore);
        notifier.register(context);
    }


    private final void stopServices() {
        notifier.unregister(context);
        serviceStub.persistBlacklist();
        serviceStub = null;
        localStore = null;
    }

    /**
     * Returns the stub only when the disable file is absent and the intent has an int extra
     * sdk_version of at least 1. For example, a missing extra reads as 0 and yields null, and so
     * does a call made before start ran, since serviceStub is then unset.
     */
    public IBinder resolveBinder(Intent intent) {
        IBinder binder = null;
        if (intent != null) {
            File f = ServiceFlags.getDisableFile(context);
            if (f == null || !f.exists()) {
                if (intent.getIntExtra("sdk_version", 0) >= 1) {
                    binder = serviceStub;
                }
            }
        }

        return binder;
    }

    private boolean started;

    public void start() {
        File f = ServiceFlags.getDisableFile(context);
        if (f == null || !f.exists()) {
            if (!started) {
                started = true;
                startServices();
            }
        }
    }

    public void stop() {
        if (started) {
            started = false;
            stopServices();
        }
    }

}
