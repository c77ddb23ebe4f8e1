package com.qihoo.yunpan.music;

import android.view.View;

/**
 * The download button saves the current track to the phone.
 */
class DownloadClickListener implements View.OnClickListener {

    final MusicPlayActivity activity;

    DownloadClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCurrent();
    }
}
