/*
 * Runnable that reads the album counter from the activity's manager and only refreshes when the
 * count is positive, writing it into both groups and redrawing the adapter.
 */
package com.qihoo.yunpan.phone.activity;

class AlbumCountRefresher implements Runnable {

    final CloudAlbumNodeActivity activity;

    AlbumCountRefresher(CloudAlbumNodeActivity albumActivity) {
        activity = albumActivity;
    }

    public void run() {
        int i = activity.manager.getAlbumManager().getCounter().getCount();
        if (i > 0) {
            activity.updateCount(activity.firstGroup, activity.secondGroup, i);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
