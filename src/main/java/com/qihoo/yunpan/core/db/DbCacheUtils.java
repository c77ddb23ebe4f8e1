package com.qihoo.yunpan.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Clears cached rows.
 */
public final class DbCacheUtils {
    private DbCacheUtils() {
    }

    /** Deletes the rows of table that match where; an empty where deletes them all. */
    public static void deleteWhere(String table, StringBuilder where, SQLiteDatabase db) {
        CommonTable.create(table, db);
        db.delete(table, where.length() == 0 ? null : where.toString(), null);
    }
}
