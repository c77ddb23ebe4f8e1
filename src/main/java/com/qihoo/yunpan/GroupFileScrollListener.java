package com.qihoo.yunpan;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class GroupFileScrollListener implements OnScrollListener {
    final GroupFileActivity activity;

    GroupFileScrollListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll states are 0 idle, 1 touch scroll and 2 fling. Image loading pauses while the
        // list moves and resumes for the visible rows once it stops.
        switch (scrollState) {
            case 0:
                this.activity.preloadVisibleItems();
                break;
            case 1:
                this.activity.imageLoader.pause();
                break;
            case 2:
                this.activity.imageLoader.pause();
                break;
            default:
                break;
        }

    }
}
