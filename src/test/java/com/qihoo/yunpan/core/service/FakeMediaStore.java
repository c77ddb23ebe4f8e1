package com.qihoo.yunpan.core.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's media store for the tests (Robolectric has none): one table of pictures and one of
 * videos, queried with the selection and order the app passes.
 */
public class FakeMediaStore extends ContentProvider {
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, "
            + "bucket_id TEXT, _display_name TEXT, _size INTEGER, datetaken INTEGER, date_modified INTEGER, "
            + "date_added INTEGER, mime_type TEXT, media_type INTEGER, orientation INTEGER)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPath().contains("/video/") ? "video" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
