package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * The retry button of the network page: loads the album again.
 */
class CloudAlbumRetryClickListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;

    CloudAlbumRetryClickListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress();
        activity.loadAlbum(CloudAlbumNodeActivity.nodeId, CloudAlbumNodeActivity.nodeName);
    }
}
