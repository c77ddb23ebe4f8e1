/*
 * Backs MediaStore queries in tests with an in-memory SQLite database registered under the
 * MediaStore authority. install() registers the provider, and its onCreate builds the images,
 * video and thumbnails tables plus a files view that unions images and video. Tests then call
 * addPicture or addVideo, which write the bytes to disk and insert a row. query, insert, update
 * and delete pick a table from the URI path and pass the rest straight to SQLite. New ids come
 * from the files view, so pictures and videos draw from one sequence.
 */
package com.qihoo.yunpan.phone.upload;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * The phone's media store for the upload tests (Robolectric has none): pictures, videos, their
 * thumbnails and the files view of both, queried like the platform's (the selection in brackets);
 * as there, a picture and a video never share an id.
 */
public class PhoneMediaStore extends ContentProvider {
    /**
     * Shared column list for images and video; both tables must keep it identical, because the
     * files view joins them with SELECT *.
     */
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, "
            + "bucket_id TEXT, _display_name TEXT, _size INTEGER, datetaken INTEGER, date_modified INTEGER, date_added INTEGER, "
            + "mime_type TEXT, media_type INTEGER, orientation INTEGER)";
    /**
     * Created in onCreate, which setupContentProvider calls during install, so add must not run
     * before install.
     */
    private SQLiteDatabase db;

    public static PhoneMediaStore install() {
        return Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a picture of the given bytes into folder and lists it; returns its file. */
    public File addPicture(String folder, String name, byte[] data) throws Exception {
        return add("images", "image/jpeg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, folder, name, data);
    }

    /** Writes a video of the given bytes into folder and lists it; returns its file. */
    public File addVideo(String folder, String name, byte[] data) throws Exception {
        return add("video", "video/mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, folder, name, data);
    }

    /**
     * Creates missing parent directories and overwrites any existing file of the same name before
     * the row is inserted.
     */
    private File add(String table, String mime, int mediaType, String folder, String name, byte[] data) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        ContentValues v = new ContentValues();
        // The next id is one past the largest in both tables: a picture at 1 and a video at 2 give
        // 3 next, and an empty store gives IFNULL(NULL, 0) + 1 = 1.
        v.put("_id", DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(_id), 0) + 1 FROM files", null));
        v.put("_data", file.getPath());
        v.put("bucket_display_name", new File(folder).getName());
        // The bucket id is the hash of the lowercased folder path, so two folders differing only
        // in case share a bucket.
        v.put("bucket_id", String.valueOf(folder.toLowerCase(Locale.getDefault()).hashCode()));
        v.put("_display_name", name);
        v.put("_size", data.length);
        // datetaken is in milliseconds while date_modified and date_added are in seconds, as in
        // the platform's columns.
        v.put("datetaken", System.currentTimeMillis());
        v.put("date_modified", file.lastModified() / 1000);
        v.put("date_added", System.currentTimeMillis() / 1000);
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        v.put("orientation", 0);
        db.insert(table, null, v);
        return file;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so every provider instance starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        db.execSQL("CREATE TABLE thumbnails (image_id INTEGER, video_id INTEGER, _data TEXT, kind INTEGER)");
        // UNION ALL keeps every row, and the shared id sequence keeps ids unique across the view.
        db.execSQL("CREATE VIEW files AS SELECT * FROM images UNION ALL SELECT * FROM video");
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        // Order matters: '/thumbnails' is checked first, so a video thumbnails URI maps to
        // thumbnails, not video. Anything unmatched falls back to images, so .../video/media gives
        // video and .../file gives files.
        return path.contains("/thumbnails") ? "thumbnails" : path.contains("/video/") ? "video"
                : path.contains("/file") ? "files" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The selection is wrapped in brackets as the platform's provider does, so selections
        // written against it behave the same. A null selection stays null and returns every row.
        return db.query(table(uri), projection, selection == null ? null : "(" + selection + ")", args, null,
                null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned URI ends in the new row id, or in -1 if SQLite rejected the row.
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
        // No MIME type is reported for any URI.
        return null;
    }
}
