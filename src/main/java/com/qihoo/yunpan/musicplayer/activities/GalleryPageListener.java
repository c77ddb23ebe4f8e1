/*
 * Tells a tap from a swipe on the cover gallery by comparing where the touch went down with where
 * it came up. On a tap it switches the control panel between visible and invisible.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.yunpan.musicplayer.ui.GalleryListener;

/**
 * A tap on the cover gallery (a touch that did not move) shows or hides the control panel.
 */
class GalleryPageListener implements GalleryListener {

    /**
     * Pixels of movement allowed on each axis. A touch from (100, 200) lifted at (105, 208) counts
     * as a tap; one lifted at (112, 200) does not.
     */
    private static final float TAP_SLOP = 10f;

    final MusicPlayActivity activity;

    GalleryPageListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.touchStartX = event.getX();
            activity.touchStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - activity.touchStartX) < TAP_SLOP
                && Math.abs(event.getY() - activity.touchStartY) < TAP_SLOP
                && activity.controlPanel != null) {
            activity.controlPanel.setVisibility(
                    activity.controlPanel.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
