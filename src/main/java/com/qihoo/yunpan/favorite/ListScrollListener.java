package com.qihoo.yunpan.favorite;

import android.widget.AbsListView;

/**
 * Holds the thumbnails back while the picture list is flung and lets them load again once it
 * rests.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final FavoriteImageFragment fragment;

    ListScrollListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            com.a.a.b.g.a().pause();
        } else {
            com.a.a.b.g.a().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
