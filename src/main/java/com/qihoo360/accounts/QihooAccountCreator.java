/*
 * Parcelable creator that rebuilds each QihooAccount through its Parcel constructor and supplies
 * typed arrays of the requested size.
 */
package com.qihoo360.accounts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds QihooAccount objects from parcels.
 */
final class QihooAccountCreator implements Parcelable.Creator<QihooAccount> {
    @Override
    public QihooAccount createFromParcel(Parcel in) {
        return new QihooAccount(in);
    }

    @Override
    public QihooAccount[] newArray(int size) {
        return new QihooAccount[size];
    }
}
