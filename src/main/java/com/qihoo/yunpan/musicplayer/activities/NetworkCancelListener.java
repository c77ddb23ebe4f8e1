package com.qihoo.yunpan.musicplayer.activities;

import android.view.View;

/**
 * The user keeps mobile data for other things: the player screen closes.
 */
class NetworkCancelListener implements View.OnClickListener {

    final MusicPlayActivity activity;

    NetworkCancelListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.networkDialog.dismiss();
        activity.networkPromptShown = true;
        activity.finish();
    }
}
