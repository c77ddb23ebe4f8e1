package com.qihoo.yunpan.musicplayer.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads the cover of a local song from the media store.
 */
public final class ArtworkUtil {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    private ArtworkUtil() {
    }

    /**
     * The album cover, else the cover stored with the song, else null. The ids are media store
     * ids as text; text that is no number throws NumberFormatException.
     */
    public static Bitmap getArtwork(Context context, String albumId, String songId) {
        long album = Long.parseLong(albumId);
        long song = Long.parseLong(songId);
        Bitmap bitmap = decode(context, ContentUris.withAppendedId(ALBUM_ART, album));
        if (bitmap == null) {
            bitmap = decode(context, Uri.parse("content://media/external/audio/media/" + song + "/albumart"));
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
