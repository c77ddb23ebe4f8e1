/*
 * Connects ContactInfo with the Android contacts provider. loadContacts reads the name, phone and
 * e-mail rows of the Data table sorted by contact id. It groups consecutive rows into one
 * ContactInfo per id and hands each to a CallBack. insertContact writes one contact as a batch: a
 * raw-contact insert followed by data rows that refer back to it. One shared instance serves both
 * sessions.
 */
package com.qihoo360.mobilesafe.businesscard.vcard;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;

import java.util.ArrayList;

/**
 * Reads the phone's contacts from, and adds contacts to, the contacts provider.
 */
public class ContactAccessor {
    /** Hears each contact read; returning false stops the reading. */
    public interface CallBack {
        boolean onConatactItemLoaded(ContactInfo contact);
    }

    private static final ContactAccessor instance = new ContactAccessor();

    public static ContactAccessor getInstance() {
        return instance;
    }

    public int loadContactCount(ContentResolver resolver) {
        // The count comes from the Contacts table; a null cursor counts as 0, which the reader
        // session reports as no data.
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[] { ContactsContract.Contacts._ID }, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** Hands every contact to callBack, in the order of their ids; returns how many it took. */
    public int loadContacts(ContentResolver resolver, CallBack callBack) {
        // Ordering by CONTACT_ID places all rows of one contact together, and the grouping below
        // relies on that.
        Cursor cursor = resolver.query(Data.CONTENT_URI,
                new String[] { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2 },
                Data.MIMETYPE + " IN (?,?,?)",
                new String[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE },
                Data.CONTACT_ID);
        if (cursor == null) {
            return 0;
        }
        int count = 0;
        try {
            long id = -1;
            ContactInfo contact = null;
            while (cursor.moveToNext()) {
                // A new id closes the previous contact and starts a fresh one. For example, rows
                // with ids 4, 4, 9 hand over the id-4 contact when the first row with id 9
                // arrives.
                if (contact == null || cursor.getLong(0) != id) {
                    if (contact != null) {
                        // On a false answer, reading returns the number accepted so far; the
                        // refused contact is not counted.
                        if (!callBack.onConatactItemLoaded(contact)) {
                            return count;
                        }
                        count++;
                    }
                    id = cursor.getLong(0);
                    contact = new ContactInfo();
                }
                String mime = cursor.getString(1);
                String value = cursor.getString(2);
                // A row with a null DATA1 adds nothing, but the contact for its id has already
                // been started.
                if (value == null) {
                    continue;
                }
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.name = value;
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.phones.add(value);
                    // DATA2 holds the phone type; a null type is stored as 0, which toVCardString
                    // writes as OTHER.
                    contact.phoneTypes.add(cursor.isNull(3) ? 0 : cursor.getInt(3));
                } else {
                    contact.emails.add(value);
                }
            }
            // The last contact has no later id to close it, so it is handed over after the loop
            // and counted only if accepted.
            if (contact != null && callBack.onConatactItemLoaded(contact)) {
                count++;
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    /** Adds one contact as a raw contact of no account; false when the provider refuses it. */
    public boolean insertContact(ContentResolver resolver, ContactInfo contact) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Operation 0 creates the raw contact. Every later insert uses back reference 0 to take
        // that contact's new id as RAW_CONTACT_ID.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, contact.name).build());
        // phones and phoneTypes are read at the same index, so the two lists must be the same
        // length.
        for (int i = 0; i < contact.phones.size(); i++) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, contact.phones.get(i))
                    .withValue(Phone.TYPE, contact.phoneTypes.get(i)).build());
        }
        for (String email : contact.emails) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, email).build());
        }
        try {
            // Any exception from applyBatch, such as RemoteException or
            // OperationApplicationException, makes the method return false.
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
