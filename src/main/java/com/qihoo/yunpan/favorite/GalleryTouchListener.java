/*
 * Turns gallery autoplay off on any touch and returns false, so the event still reaches the view's
 * normal handling.
 */
package com.qihoo.yunpan.favorite;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {

    final GalleryFragment fragment;

    GalleryTouchListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.setAutoPlay(false, false);
        return false;
    }
}
