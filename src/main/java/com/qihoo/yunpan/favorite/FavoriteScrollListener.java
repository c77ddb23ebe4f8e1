/*
 * Loads more favorites when scrolling stops with the last row visible, provided autoLoad is on and
 * isRefreshing is off.
 */
package com.qihoo.yunpan.favorite;

import android.widget.AbsListView;

class FavoriteScrollListener implements AbsListView.OnScrollListener {
    final FavoriteTextListFragment fragment;

    FavoriteScrollListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // NetworkStateListener sets autoLoad; FavoriteRefreshCallback sets isRefreshing
                // when a load returns no older items.
                if (fragment.autoLoad && !fragment.isRefreshing) {
                    fragment.loadFavorites();
                }
            }
        }
    }
}
