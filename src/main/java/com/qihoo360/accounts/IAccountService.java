package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls of the shared account service (svc.AccountService). packageName is the caller's
 * package; the service checks it against the calling uid.
 */
public interface IAccountService extends IInterface {
    String DESCRIPTOR = "com.qihoo360.accounts.IAccountService";

    QihooAccount[] getAccounts(String packageName, AccountResponse callback) throws RemoteException;

    boolean putAccount(QihooAccount account, String packageName, AccountResponse callback) throws RemoteException;

    boolean removeAccount(QihooAccount account, String packageName, AccountResponse callback) throws RemoteException;

    void updateAccount(QihooAccount account, String packageName, AccountResponse callback) throws RemoteException;

    String getUserData(QihooAccount account, String key, String packageName, AccountResponse callback) throws RemoteException;

    void setUserData(QihooAccount account, String key, String value, String packageName, AccountResponse callback) throws RemoteException;

    /** Opens the add-account screen with these options. */
    void addAccount(Bundle options, String packageName, AccountResponse callback) throws RemoteException;

    /** Answers onSuccess when the caller may use the service, onError otherwise. */
    void verifyClient(String packageName, AccountResponse callback) throws RemoteException;
}
