package com.qihoo360.accounts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder the account service returns from onBind. Clients in the same process get the
 * service object itself back from asInterface; a binder of another process (for which this module
 * has no marshalling) gives null, which the client reports as error 20014.
 */
public abstract class AccountServiceStub extends Binder implements IAccountService {
    protected AccountServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IAccountService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IAccountService ? (IAccountService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
