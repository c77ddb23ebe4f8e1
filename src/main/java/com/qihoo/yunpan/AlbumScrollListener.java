package com.qihoo.yunpan;

import android.widget.AbsListView;

final class AlbumScrollListener implements AbsListView.OnScrollListener {
    final VideoAlbumAdapter adapter;

    AlbumScrollListener(VideoAlbumAdapter albumAdapter2) {
        this.adapter = albumAdapter2;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // States 0, 1 and 2 are SCROLL_STATE_IDLE, TOUCH_SCROLL and FLING. Loading pauses during
        // any scroll and resumes for the visible cells once scrolling is idle.
        switch (scrollState) {
            case 0:
                this.adapter.loadVisibleThumbnails();
                return;
            case 1:
                this.adapter.thumbnailLoader.pause();
                return;
            case 2:
                this.adapter.thumbnailLoader.pause();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int i, int i2, int i3) {
    }
}
