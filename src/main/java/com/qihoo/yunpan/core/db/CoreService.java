/*
 * Opens one SQLite file per user, named from the qid, and creates the node, recent-photo, upload
 * and transfer tables from schemas of name-and-type pairs. onUpgrade only reruns onCreate, and
 * every statement there uses IF NOT EXISTS, so tables that already exist keep their columns.
 */
package com.qihoo.yunpan.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The logged-in user's own database (one file per qid): the cached folder lists and the other
 * tables of the core.db contracts.
 */
public class CoreService extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public CoreService(Context context, String qid) {
        // qid "123" gives the file yunpan_123.db, so each user gets a separate database.
        super(context, "yunpan_" + qid + ".db", null, VERSION);
    }

    /** "create table name (col type, ...)" from a schema of column name and type pairs. */
    static String createTable(String table, String[] schema) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        // Walks the pairs: the schema {"_id","INTEGER","name","TEXT"} yields CREATE TABLE IF NOT
        // EXISTS t (_id INTEGER, name TEXT).
        for (int i = 0; i < schema.length; i += 2) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(schema[i]).append(' ').append(schema[i + 1]);
        }
        return sb.append(')').toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two node tables share one schema, and the three upload tables share another.
        db.execSQL(createTable(NodeTableContract.TABLE_NODES, NodeTableContract.COLUMNS_SCHEMA));
        db.execSQL(createTable(NodeTableContract.TABLE_RECENT_PHOTOS, NodeTableContract.COLUMNS_SCHEMA));
        db.execSQL(createTable(UploadContract.TABLE_UPLOAD_DISK, UploadContract.COLUMNS_UPGRADE));
        db.execSQL(createTable(UploadContract.TABLE_UPLOAD_ALBUM, UploadContract.COLUMNS_UPGRADE));
        db.execSQL(createTable(UploadContract.TABLE_UPLOAD_AUTOBACKUP, UploadContract.COLUMNS_UPGRADE));
        db.execSQL(createTable(TransferContract.TABLE_TRANSFER, TransferContract.SCHEMA));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }
}
