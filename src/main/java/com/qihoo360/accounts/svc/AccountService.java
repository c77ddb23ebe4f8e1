/*
 * Android service shell that hands its whole lifecycle to an AccountServiceImplement. onCreate
 * builds and starts it before calling super, onBind asks it for the binder, which may be null, and
 * onDestroy stops it.
 */
package com.qihoo360.accounts.svc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.svc.impl.AccountServiceImplement;

public class AccountService extends Service {

    private static final String TAG = "ACCOUNT.AccountService";

    private AccountServiceImplement implement;


    @Override
    public IBinder onBind(Intent intent) {
        return implement.resolveBinder(intent);
    }


    @Override
    public void onCreate() {
        implement = new AccountServiceImplement(AccountService.this);
        implement.start();
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        implement.stop();
        super.onDestroy();
    }
}
