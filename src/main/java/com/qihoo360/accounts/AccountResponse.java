package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * How the account service answers a call: an error (stage, code, detail) or a result bundle.
 */
public abstract class AccountResponse {
    public abstract void onError(int errorStage, int errorCode, String errorDetail) throws RemoteException;

    public abstract void onSuccess(Bundle result) throws RemoteException;
}
