/*
 * Pauses thumbnail loading in the video list while it flings. Each scroll-state change sets the
 * adapter's paused flag to whether the new state is a fling, so settling to idle or touch
 * scrolling resumes loading and redraws.
 */
package com.qihoo360.groupshare.fragment.video;

import android.widget.AbsListView;

/** While the list flings, thumbnails wait. */
public class VideoScrollListener implements AbsListView.OnScrollListener {
    private final VideoFragment fragment;

    public VideoScrollListener(VideoFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked before the cast, so a list with another adapter is left alone.
        if (view.getAdapter() instanceof VideoAdapter) {
            ((VideoAdapter) view.getAdapter()).setPaused(scrollState == SCROLL_STATE_FLING);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
