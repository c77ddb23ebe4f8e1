/*
 * Keeps the adapter's image loader in step with scrolling: each scroll callback sets the loader's
 * visible range and each state change is stored as its load state. On reaching idle it refreshes
 * the visible range and, 50 ms later, loads the pending thumbnails.
 */
package com.qihoo.yunpan.adapter;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ScrollListener implements OnScrollListener {

    final PhotoGridAdapter adapter;

    ScrollListener(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.imageLoader.loadState = scrollState;
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:

            adapter.refreshVisibleRange();
            adapter.handler.postDelayed(new ScrollTask(this), 50);

            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            break;
        }

    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        adapter.imageLoader.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);

    }
}
