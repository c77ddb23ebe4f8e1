/*
 * Carries one phone-book e-mail entry between components, either through a Parcel, written and
 * read field by field in the fixed order id, displayName, email, or by Java serialization.
 */
package com.qihoo.yunpan.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An e-mail address from the phone book, with its contact's name.
 */
public class UserContactInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String displayName;
    public String email;

    public UserContactInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel; swapping the two
        // strings would silently exchange name and address.
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeString(email);
    }

    public static final Parcelable.Creator<UserContactInfo> CREATOR = new Parcelable.Creator<UserContactInfo>() {
        @Override
        public UserContactInfo createFromParcel(Parcel source) {
            UserContactInfo info = new UserContactInfo();
            // Reads back in the order writeToParcel wrote: the int first, then the two strings,
            // each of which comes back null if it was written null.
            info.id = source.readInt();
            info.displayName = source.readString();
            info.email = source.readString();
            return info;
        }

        @Override
        public UserContactInfo[] newArray(int size) {
            return new UserContactInfo[size];
        }
    };
}
