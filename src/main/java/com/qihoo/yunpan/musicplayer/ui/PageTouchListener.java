package com.qihoo.yunpan.musicplayer.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on each page of a FlingGalleryView; touches on a page go on to the gallery.
 */
class PageTouchListener implements View.OnTouchListener {

    final FlingGalleryView gallery;

    PageTouchListener(FlingGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
