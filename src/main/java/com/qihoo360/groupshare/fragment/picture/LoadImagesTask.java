/*
 * Queries MediaStore for pictures, newest first, and maps each row to a MediaItem. images is the
 * shared reader. This thread reads one page of an album using the offset and page size in its
 * MediaLoadResult, AlbumSelectTask reads a whole album, and albums folds every picture into one
 * item per bucket. Pages go back to the fragment's handler as MSG_LOAD_IMAGES on the same result
 * object.
 */
package com.qihoo360.groupshare.fragment.picture;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.fragment.MediaItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads one page of an album's pictures and hands it back as PictureFragment.MSG_LOAD_IMAGES. */
public class LoadImagesTask extends Thread {
    /**
     * The order matters: images reads these columns by index 0 to 6.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /** Pictures of one album (or all, albumId -1), newest first, from offset on, at most limit (0: all). */
    static List<MediaItem> images(Context context, long albumId, int offset, int limit) {
        List<MediaItem> items = new ArrayList<MediaItem>();
        Cursor c = null;
        try {
            // A negative albumId drops the where clause and reads every bucket. Otherwise the id
            // is bound as a selection argument.
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    albumId < 0 ? null : MediaStore.Images.Media.BUCKET_ID + " = ?",
                    albumId < 0 ? null : new String[] {String.valueOf(albumId)},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            // moveToPosition fails when the offset is at or past the row count, so offset 60 of 50
            // rows yields an empty page.
            if (c == null || !c.moveToPosition(offset)) {
                return items;
            }
            // Reads the row at the offset first, then goes on until limit rows are held or the
            // cursor runs out; a limit of 0 or less reads to the end. Example: offset 20 with
            // limit 20 returns rows 20 to 39.
            do {
                MediaItem item = new MediaItem();
                item.id = c.getLong(0);
                item.path = c.getString(1);
                item.name = c.getString(2);
                item.date = c.getLong(3);
                item.size = c.getLong(4);
                item.bucketId = c.getLong(5);
                item.bucketName = c.getString(6);
                items.add(item);
            } while ((limit <= 0 || items.size() < limit) && c.moveToNext());
        } catch (RuntimeException e) {
            // no media store
        } finally {
            // Runs on every path, including the early return for a failed move.
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /** One item per album: its id, name, newest picture and count. */
    static List<MediaItem> albums(Context context) {
        // Insertion order keeps the albums in the order their newest pictures appear, because the
        // pictures come newest first.
        Map<Long, MediaItem> albums = new LinkedHashMap<Long, MediaItem>();
        for (MediaItem image : images(context, -1, 0, 0)) {
            MediaItem album = albums.get(image.bucketId);
            if (album == null) {
                album = new MediaItem();
                album.id = image.bucketId;
                album.bucketId = image.bucketId;
                album.name = image.bucketName;
                // The first picture seen for a bucket is its newest, so that picture becomes the
                // cover.
                album.path = image.path;
                albums.put(image.bucketId, album);
            }
            // Counts every picture in the bucket, including the first.
            album.count++;
        }
        return new ArrayList<MediaItem>(albums.values());
    }

    private final Context context;
    private final MediaLoadResult result;
    private final ActionHelper handler;

    public LoadImagesTask(Context context, MediaLoadResult result, ActionHelper handler) {
        this.context = context.getApplicationContext();
        this.result = result;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The paging values come from the request object, and the page is stored back on that same
        // object.
        result.items = images(context, result.albumId, result.offset, result.pageSize);
        handler.obtainMessage(PictureFragment.MSG_LOAD_IMAGES, result).sendToTarget();
    }
}
