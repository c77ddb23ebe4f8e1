package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * The button of an action's bottom bar; its tag holds the mode (download, send or delete).
 */
class CloudAlbumActionClickListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;

    CloudAlbumActionClickListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int mode = ((Integer) v.getTag()).intValue();
        if (mode == CloudAlbumNodeActivity.MODE_DOWNLOAD) {
            activity.downloadSelected();
        } else if (mode == CloudAlbumNodeActivity.MODE_SEND) {
            activity.sendSelected();
        } else if (mode == CloudAlbumNodeActivity.MODE_DELETE) {
            activity.deleteSelected();
        }
    }
}
