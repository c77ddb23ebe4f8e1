/*
 * Delivers a loaded thumbnail to the grid image that still carries this album's _data tag, which
 * VideoAlbumAdapter.getView sets when binding a cell.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.image.IdDrawableListener;

final class ThumbnailLoadCallback implements IdDrawableListener {
    private final PhotoAlbum album;
    final VideoAlbumAdapter adapter;

    ThumbnailLoadCallback(VideoAlbumAdapter videoAlbumAdapter, PhotoAlbum photoAlbum) {
        this.adapter = videoAlbumAdapter;
        this.album = photoAlbum;
    }

    @Override
    public final void onIdDrawableLoaded(Drawable drawable, int i) {
        ImageView imageView = (ImageView) this.adapter.activity.gridView.findViewWithTag(this.album._data);
        // No match means the cell scrolled away or was rebound to another album, so the drawable
        // is dropped.
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
