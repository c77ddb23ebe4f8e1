/*
 * Ends a pull-to-refresh on the activity's grid, first releasing the grid's LOCK tag if it holds
 * one.
 */
package com.qihoo.yunpan.phone.activity;

class CloudAlbumNodeRefreshTask implements Runnable {

    final CloudAlbumNodeActivity activity;

    CloudAlbumNodeRefreshTask(final CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is an identity check, so only the shared LOCK object itself clears the tag.
        if (activity.refreshGrid.getTag() == CloudAlbumNodeActivity.LOCK) {
            activity.refreshGrid.setTag(null);
        }
        activity.refreshGrid.onRefreshComplete();
    }
}
