package com.qihoo.yunpan.favorite;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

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
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
