/*
 * Forwards list scrolling to the list screen: scroll stop calls onScrollIdle, reaching the last
 * row calls onLoadMore.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.widget.AbsListView;

/**
 * Tells the list screen when scrolling stops, and when the last row comes into view.
 */
class ScrollStateListener implements AbsListView.OnScrollListener {

    final MusicBaseActivity activity;

    ScrollStateListener(MusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.onScrollIdle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example first 10, visible 5, total 15 gives 15 >= 15 and asks for more; this fires
        // on each scroll callback at the bottom, so onLoadMore is called repeatedly.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.onLoadMore();
        }
    }
}
