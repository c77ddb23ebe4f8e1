/*
 * Keeps one JSON string per feed type in a two-column table created on first use. put overwrites
 * any earlier text for the type through replace on the primary key, and get returns the stored
 * text, or null when the type has none.
 */
package com.qihoo.yunpan.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The last activity feed read from the server, as its JSON text, by feed type.
 */
public final class TrendsCache {
    private static final String TABLE = "trends_cache";

    private TrendsCache() {
    }

    private static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (type TEXT PRIMARY KEY, json TEXT)");
    }

    public static String get(String type, SQLiteDatabase db) {
        create(db);
        Cursor c = db.query(TABLE, new String[]{"json"}, "type=?", new String[]{type}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static void put(String type, String json, SQLiteDatabase db) {
        create(db);
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("json", json);
        db.replace(TABLE, null, values);
    }
}
