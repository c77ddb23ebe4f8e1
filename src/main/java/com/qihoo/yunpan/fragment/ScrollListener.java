/*
 * Scroll listener that keeps the image loader's visible range up to date while scrolling. When
 * scrolling goes idle it updates the fragment's visible range and posts a ScrollIdleRunnable with
 * a 50 ms delay to load pending thumbnails.
 */
package com.qihoo.yunpan.fragment;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    final AllFileFrag fragment;

    ScrollListener(final AllFileFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Range starts one row before the first visible one, e.g. first 10 with 5 visible gives 9
        // to 15.
        this.fragment.imageLoader.setVisibleRange(firstVisibleItem - 1, firstVisibleItem + visibleItemCount);
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.fragment.updateVisibleRange();
                this.fragment.updateVisibleRange();
                // Goes through the fragment's handler so the reload runs on the thread that
                // handler is bound to, 50 ms later.
                this.fragment.handler.postDelayed(new ScrollIdleRunnable(this), 50L);
                break;
            default:
                break;
        }
    }
}
