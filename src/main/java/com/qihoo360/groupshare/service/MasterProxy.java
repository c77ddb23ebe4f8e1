/*
 * Calls removeSlave on the service in charge. When the binder is a local BinderStub, the call goes
 * straight to it. Otherwise the package name is packed into a Parcel and sent as a REMOVE_SLAVE
 * transaction.
 */
package com.qihoo360.groupshare.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The service in charge as another app's sharing service reaches it (through its binder). */
public class MasterProxy {
    private final IBinder binder;

    public MasterProxy(IBinder binder) {
        this.binder = binder;
    }

    public void removeSlave(String packageName) throws RemoteException {
        if (binder instanceof BinderStub) {
            ((BinderStub) binder).removeSlave(packageName);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(BinderStub.DESCRIPTOR);
            data.writeString(packageName);
            binder.transact(BinderStub.REMOVE_SLAVE, data, reply, 0);
            // Rethrows any exception the other side wrote into the reply, as a RemoteException or
            // runtime exception here.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
