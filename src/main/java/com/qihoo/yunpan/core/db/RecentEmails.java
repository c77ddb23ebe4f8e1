/*
 * Keeps recent mail addresses in a table that is created on first use. saveAll stamps each address
 * with the current time. Because the email column is unique, CONFLICT_REPLACE swaps out an
 * existing row for that address instead of adding a second one. loadAll then reads back the id,
 * display name and address, newest modification first, capped at MAX_ITEMS.
 */
package com.qihoo.yunpan.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.UserContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses share links were last mailed to (table userconstants), newest first, at most
 * UserContract.MAX_ITEMS of them.
 */
public final class RecentEmails {
    private static final String TABLE = UserContract.TABLE_USER_CONSTANTS;

    private RecentEmails() {
    }

    /**
     * IF NOT EXISTS makes this a no-op once the table exists, so both public methods call it
     * before they touch the table.
     */
    private static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + UserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + UserContract.COLUMN_CID + " INTEGER, " + UserContract.COLUMN_DISPLAY_NAME + " TEXT, "
                + UserContract.COLUMN_EMAIL + " TEXT UNIQUE, " + UserContract.COLUMN_EMAIL_NUM + " INTEGER, "
                + UserContract.COLUMN_PHONE_NUMBER + " TEXT, " + UserContract.COLUMN_ADD_TIME + " INTEGER, "
                + UserContract.COLUMN_MODIFY_TIME + " INTEGER)");
    }

    public static ArrayList<UserContactInfo> loadAll(SQLiteDatabase db) {
        create(db);
        ArrayList<UserContactInfo> list = new ArrayList<UserContactInfo>();
        // Rows beyond the MAX_ITEMS newest stay in the table; the limit only keeps them out of
        // this list.
        Cursor c = db.query(TABLE, new String[]{UserContract.COLUMN_ID, UserContract.COLUMN_DISPLAY_NAME, UserContract.COLUMN_EMAIL},
                null, null, null, null, UserContract.COLUMN_MODIFY_TIME + " DESC", String.valueOf(UserContract.MAX_ITEMS));
        try {
            while (c.moveToNext()) {
                UserContactInfo info = new UserContactInfo();
                info.id = c.getInt(0);
                info.displayName = c.getString(1);
                info.email = c.getString(2);
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Puts the addresses first in the list. */
    public static void saveAll(List<String> emails, SQLiteDatabase db) {
        create(db);
        // One timestamp is read for the whole batch, so all addresses saved together share the
        // same add and modification time.
        long now = System.currentTimeMillis();
        for (String email : emails) {
            ContentValues values = new ContentValues();
            values.put(UserContract.COLUMN_EMAIL, email);
            values.put(UserContract.COLUMN_DISPLAY_NAME, email);
            values.put(UserContract.COLUMN_ADD_TIME, now);
            values.put(UserContract.COLUMN_MODIFY_TIME, now);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
