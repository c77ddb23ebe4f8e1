package com.qihoo.yunpan.album.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the photos stops the slideshow; the pager still handles the touch.
 */
class TouchListener implements View.OnTouchListener {
    final PhotoItemViewFragment fragment;

    TouchListener(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.setAutoPlay(false, false);
        return false;
    }
}
