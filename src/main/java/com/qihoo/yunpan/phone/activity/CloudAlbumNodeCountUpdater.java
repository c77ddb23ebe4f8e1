package com.qihoo.yunpan.phone.activity;

class CloudAlbumNodeCountUpdater implements Runnable {

    final CloudAlbumNodeActivity activity;

    CloudAlbumNodeCountUpdater(final CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int size = activity.manager.getFileManager().getTaskQueue().getCount();
        // An empty queue leaves the bar and adapter untouched.
        if (size > 0) {
            activity.showPausedBar(activity.resultFrame, activity.summaryText, size);
            activity.photoAdapter.notifyDataSetChanged();
        }
    }

}
