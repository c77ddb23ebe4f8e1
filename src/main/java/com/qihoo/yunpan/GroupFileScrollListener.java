/*
 * Pauses the activity's image loader while the list is dragged or flung, and asks the activity to
 * load images for the visible rows once scrolling stops.
 */
package com.qihoo.yunpan;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class GroupFileScrollListener implements OnScrollListener {
    final GroupFileActivity activity;

    GroupFileScrollListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll positions are not used; only changes of scroll state matter.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses while the list moves and resumes for the visible rows once it stops.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Idle is the only state that leads to loading again; touch scroll and fling only
                // pause.
                this.activity.preloadVisibleItems();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                this.activity.imageLoader.pause();
                break;
            case SCROLL_STATE_FLING:
                this.activity.imageLoader.pause();
                break;
            default:
                break;
        }

    }
}
