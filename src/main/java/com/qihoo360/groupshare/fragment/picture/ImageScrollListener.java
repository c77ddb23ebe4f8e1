/*
 * Pages in an album's pictures as the grid scrolls. On each scroll callback it checks whether the
 * last visible cell is within four of the end and, if the fragment reports more pictures, asks it
 * to load the next page.
 */
package com.qihoo360.groupshare.fragment.picture;

import android.widget.AbsListView;

/** Near the end of an album's grid, the next page of pictures is read. */
public class ImageScrollListener implements AbsListView.OnScrollListener {
    private final PictureFragment fragment;

    public ImageScrollListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 40 cells with 12 visible from 25 gives 37 >= 36, so a load is asked for. A
        // total of 0 asks nothing.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 4
                && PictureFragment.hasMoreImages(fragment)) {
            PictureFragment.loadImages(fragment);
        }
    }
}
