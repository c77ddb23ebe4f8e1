package com.qihoo360.groupshare.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the service in charge offers the sharing services of other apps: they tell it when they
 * stop. Calls from another process arrive as transaction REMOVE_SLAVE carrying the package name.
 */
public abstract class BinderStub extends Binder {
    public static final String DESCRIPTOR = "com.qihoo360.groupshare.service.IShareService";
    public static final int REMOVE_SLAVE = FIRST_CALL_TRANSACTION;

    public BinderStub() {
        attachInterface(null, DESCRIPTOR);
    }

    public abstract void removeSlave(String packageName);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == REMOVE_SLAVE) {
            data.enforceInterface(DESCRIPTOR);
            removeSlave(data.readString());
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
