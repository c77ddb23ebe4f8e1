/*
 * Shows the paused-download bar when the activity's download manager reports paused items, then
 * refreshes the photo grid so it reflects that state.
 */
package com.qihoo.yunpan.phone.activity;

class CloudAlbumNodeCountUpdater implements Runnable {

    final CloudAlbumNodeActivity activity;

    CloudAlbumNodeCountUpdater(final CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The paused count is read fresh on each run.
        int size = activity.manager.getDownloadManager().getPausedCount();
        // Without paused downloads the bar and adapter stay as they are.
        if (size > 0) {
            activity.showPausedBar(activity.resultFrame, activity.summaryText, size);
            activity.photoAdapter.notifyDataSetChanged();
        }
    }

}
