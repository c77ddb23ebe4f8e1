/*
 * Ties the video grid's scroll state to the adapter's thumbnail loader; VideoAlbumAdapter creates
 * this listener and registers it on the grid in its constructor.
 */
package com.qihoo.yunpan;

import android.widget.AbsListView;

final class AlbumScrollListener implements AbsListView.OnScrollListener {
    final VideoAlbumAdapter adapter;

    AlbumScrollListener(VideoAlbumAdapter videoAlbumAdapter) {
        this.adapter = videoAlbumAdapter;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Loading pauses during any scroll and resumes for the visible cells once scrolling is idle.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Sets the loader's range to the cells now on screen and resumes it.
                this.adapter.loadVisibleThumbnails();
                return;
            case SCROLL_STATE_TOUCH_SCROLL:
                this.adapter.thumbnailLoader.pause();
                return;
            case SCROLL_STATE_FLING:
                this.adapter.thumbnailLoader.pause();
                return;
            default:
                return;
        }
    }

    /**
     * Scroll position is ignored; only state changes steer the loader.
     */
    @Override
    public final void onScroll(AbsListView view, int i, int i2, int i3) {
    }
}
