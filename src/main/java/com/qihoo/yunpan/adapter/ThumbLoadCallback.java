/*
 * Receives a thumbnail from the async loader and shows it in the grid cell whose ImageView still
 * carries the requested key plus position tag. If that cell was reused or is off screen, no view
 * matches, nothing is shown and the pending entry stays.
 */
package com.qihoo.yunpan.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.image.PositionedDrawableListener;

final class ThumbLoadCallback implements PositionedDrawableListener {

    private final String thumbKey;
    final PhotoGridAdapter adapter;
    private final int position;
    

    ThumbLoadCallback(PhotoGridAdapter adapter,final String thumbKey, final int position) {
        this.adapter = adapter;
        this.thumbKey = thumbKey;
        this.position = position;
    }

    public final void onPositionedDrawableLoaded(Drawable drawable, int position) {
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(thumbKey + this.position);
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
            adapter.pendingThumbs.remove(position);
        }
    }

}
