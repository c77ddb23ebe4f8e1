/*
 * Applies an asynchronously loaded drawable to the album list's ImageView tagged with the same int
 * id. If no view carries that tag, the drawable is not applied.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.image.IdDrawableListener;

final class ImageLoadCallback implements IdDrawableListener
{
    final AlbumAdapter owner;
    
    ImageLoadCallback(final AlbumAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onIdDrawableLoaded(final Drawable drawable, final int n) {
        // findViewWithTag compares tags with equals, so the int is boxed and only matches an
        // Integer tag of equal value.
        final ImageView imageView = (ImageView)owner.activity.listView.findViewWithTag(n);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
