/*
 * Turns off gallery autoplay on any touch and returns false, so the touch still reaches the view's
 * normal handling.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
    final GalleryFragment gallery;

    GalleryTouchListener(GalleryFragment fragment) {
        this.gallery = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.gallery.setAutoPlay(false, false);
        return false;
    }
}
