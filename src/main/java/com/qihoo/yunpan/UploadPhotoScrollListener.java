/*
 * Scroll listener for the album list. It pauses the thumbnail loader while the list moves and has
 * the activity load thumbnails for the visible rows once scrolling stops.
 */
package com.qihoo.yunpan;

import android.widget.AbsListView;

final class UploadPhotoScrollListener implements android.widget.AbsListView.OnScrollListener
{

    UploadPhotoScrollListener(UploadPhotoActivity uploadphotoactivity)
    {
        this.activity = uploadphotoactivity;
    }

    /**
     * Left empty, since only changes in scroll state matter here.
     */
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        switch(i)
        {
        case SCROLL_STATE_IDLE:
            // Scrolling stopped: load thumbnails of the visible rows
            activity.loadVisibleThumbnails();
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
        case SCROLL_STATE_FLING:
            // Both finger scrolling and fling pause loading, so no thumbnails are fetched for rows
            // that are only passing by.
            activity.thumbnailLoader.pause();
            break;
        }
    }

    final UploadPhotoActivity activity;
}
