/*
 * Serves the contacts authority in tests from an in-memory SQLite database with two tables,
 * raw_contacts and data. It is registered through Robolectric, so app code that queries
 * ContactsContract URIs reaches it. The helpers work on the database directly, except that data
 * rows go through insert so they get a contact_id. A URI reaches the data table only when its path
 * starts with "/data". E-mail URIs get a join that adds each address's contact name.
 */
package com.qihoo.yunpan.phone.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * The phone's contacts for the tests (Robolectric has no contacts provider): raw contacts and
 * their data rows (name, phone, e-mail); a raw contact is its own contact.
 */
public class PhoneContacts extends ContentProvider {
    /**
     * Created in onCreate, which runs during setup, so each install() starts from an empty
     * database.
     */
    private SQLiteDatabase db;

    public static PhoneContacts install() {
        return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with a name and a mobile number. */
    public void add(String name, String phone) {
        // SQLite can't insert a row with no columns. The null-column argument makes it insert NULL
        // into account_type, and the returned row id becomes the raw contact id.
        long id = db.insert("raw_contacts", "account_type", new ContentValues());
        insertData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, null);
        // The type goes in data2; the name row above has none.
        insertData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone, 2);
    }

    /** Adds a contact with a name and an e-mail address. */
    public void addEmail(String name, String email) {
        long id = db.insert("raw_contacts", "account_type", new ContentValues());
        insertData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, null);
        insertData(id, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email, 1);
    }

    /** "name phone" for each contact, in id order. */
    public ArrayList<String> list() {
        ArrayList<String> l = new ArrayList<String>();
        // The inner query orders rows by mimetype, so the name's ".../name" comes before the
        // phone's ".../phone_v2", and group_concat joins them with a space as "name number". A
        // contact with no data rows is not listed. For an e-mail contact, ".../email_v2" sorts
        // first, giving "address name".
        Cursor c = db.rawQuery("SELECT group_concat(data1, ' ') FROM (SELECT * FROM data ORDER BY mimetype) "
                + "GROUP BY contact_id ORDER BY contact_id", null);
        while (c.moveToNext()) {
            l.add(c.getString(0));
        }
        c.close();
        return l;
    }

    public void clear() {
        // Neither table uses AUTOINCREMENT, so once both are empty, new rows get ids from 1 again.
        db.delete("data", null, null);
        db.delete("raw_contacts", null, null);
    }

    private void insertData(long rawId, String mime, String value, Integer type) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", rawId);
        v.put("mimetype", mime);
        v.put("data1", value);
        v.put("data2", type);
        // Goes through insert rather than db.insert, so the contact_id copy below happens.
        insert(ContactsContract.Data.CONTENT_URI, v);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, "
                + "mimetype TEXT, data1 TEXT, data2 INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        // "/data" and "/data/emails/..." map to data; "/raw_contacts" and any other path map to
        // raw_contacts.
        return path.startsWith("/data") ? "data" : "raw_contacts";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Checked before table(), which would otherwise send this path to the plain data table.
        if (uri.getPath().startsWith("/data/emails")) {
            // the e-mail rows, each with its contact's name; none has the address's own name (data4)
            return db.rawQuery("SELECT e.*, NULL AS data4, n.data1 AS display_name FROM data e LEFT JOIN data n"
                    + " ON n.contact_id = e.contact_id AND n.mimetype = ? WHERE e.mimetype = ?", new String[] {
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE });
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (table(uri).equals("data")) {
            // Makes each raw contact its own contact. The caller's values object is changed in
            // place.
            values.put("contact_id", values.getAsLong("raw_contact_id"));
        }
        // db.insert returns -1 on failure, and that value would be appended as the id.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
