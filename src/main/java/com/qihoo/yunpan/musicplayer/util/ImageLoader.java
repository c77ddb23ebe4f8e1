package com.qihoo.yunpan.musicplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Album covers of local songs for the app's lists.
 */
public class ImageLoader {

    /**
     * Shows the cover of the song in view and returns it; null when the song has none.
     */
    public Bitmap getAlbumArt(Context context, long songId, long albumId, String path, ImageView view) {
        Bitmap bitmap = ArtworkUtil.getArtwork(context, String.valueOf(albumId), String.valueOf(songId));
        if (bitmap != null && view != null) {
            view.setImageBitmap(bitmap);
        }
        return bitmap;
    }
}
