/*
 * Background thread that reads every video from MediaStore, newest first, into the items of the
 * LoadResult it was given, then posts that result to the handler as LOAD_VIDEOS_WHAT. The message
 * is sent even when the query fails or finds nothing, so the fragment gets a reply then too.
 */
package com.qihoo360.groupshare.fragment.video;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.fragment.MediaItem;

/** Reads the videos on the phone and hands them back as VideoFragment.LOAD_VIDEOS_WHAT. */
public class VideoLoadTask extends Thread {
    private final Context context;
    private final ActionHelper handler;
    private final LoadResult result;

    public VideoLoadTask(Context context, ActionHelper handler, LoadResult result) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        Cursor c = null;
        try {
            // Columns are read below by index 0 to 5, in this order.
            c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN,
                            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION},
                    null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // A null cursor skips the loop and leaves the list empty.
            while (c != null && c.moveToNext()) {
                MediaItem item = new MediaItem();
                item.id = c.getLong(0);
                item.path = c.getString(1);
                item.name = c.getString(2);
                item.date = c.getLong(3);
                item.size = c.getLong(4);
                item.duration = c.getLong(5);
                result.items.add(item);
            }
        } catch (RuntimeException e) {
            // no media store
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Sent outside the try, so a failed query still reports back with whatever rows were read
        // before the failure.
        handler.obtainMessage(VideoFragment.LOAD_VIDEOS_WHAT, result).sendToTarget();
    }
}
