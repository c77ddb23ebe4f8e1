package com.qihoo.yunpan.musicplayer.ui;

import android.view.MotionEvent;

/**
 * Sees every touch that reaches a FlingGalleryView before the gallery handles it.
 */
public interface GalleryListener {

    void onInterceptTouchEvent(MotionEvent event);
}
