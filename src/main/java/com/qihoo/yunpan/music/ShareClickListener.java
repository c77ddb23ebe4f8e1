package com.qihoo.yunpan.music;

import android.view.View;

/**
 * The share button shares the current track's cloud file.
 */
class ShareClickListener implements View.OnClickListener {

    final MusicPlayActivity activity;

    ShareClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadCurrent();
    }
}
