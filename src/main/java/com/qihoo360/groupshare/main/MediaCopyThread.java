/*
 * Looks up a thumbnail path for one shared picture or video on a background thread, then marks the
 * sending screen ready. MediaBatchThread also calls findThumbnail directly for each entry of a
 * batch and sets readiness once, at the end.
 */
package com.qihoo360.groupshare.main;

import android.database.Cursor;
import android.provider.MediaStore;

import com.qihoo360.groupshare.core.PictureInfo;

/**
 * A picture or video shared in from the gallery: finds its thumbnail in the media store (sent along
 * for the receiver's list), then lets sending start.
 */
public class MediaCopyThread extends Thread {
    private final SendingActivity activity;
    private final PictureInfo picture;
    private final long mediaId;

    public MediaCopyThread(SendingActivity activity, PictureInfo picture, long mediaId) {
        this.activity = activity;
        this.picture = picture;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        findThumbnail(activity, picture, mediaId);
        SendingActivity.setReadyToSend(activity, true);
    }

    /**
     * For type 304 this queries the video thumbnail table by VIDEO_ID; for any other type it asks
     * for the image mini thumbnail of the id. The path from the first row is stored on the
     * picture.
     */
    static void findThumbnail(SendingActivity activity, PictureInfo picture, long mediaId) {
        Cursor c = null;
        try {
            c = picture.getType() == 304
                    ? activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                            new String[] {String.valueOf(mediaId)}, null)
                    : MediaStore.Images.Thumbnails.queryMiniThumbnail(activity.getContentResolver(), mediaId,
                            MediaStore.Images.Thumbnails.MINI_KIND, new String[] {MediaStore.Images.Thumbnails.DATA});
            // A null or empty cursor leaves the thumb path as it was.
            if (c != null && c.moveToFirst()) {
                picture.setThumbPath(c.getString(0));
            }
        } catch (RuntimeException e) {
            // no media store: the receiver draws its own thumbnail
        } finally {
            // Closed in finally, so the cursor is released even when the query or the read throws.
            if (c != null) {
                c.close();
            }
        }
        // A type 302 entry with no thumbnail found falls back to its own file path as the
        // thumbnail.
        if (picture.getThumbPath() == null && picture.getType() == 302) {
            picture.setThumbPath(picture.getPath());
        }
    }
}
