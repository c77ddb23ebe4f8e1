package com.qihoo.yunpan.musicplayer.activities;

import android.content.Intent;
import android.view.View;

/**
 * The user lets the music stream over mobile data: the service is told, and the song loads.
 */
class NetworkConfirmListener implements View.OnClickListener {

    final MusicPlayActivity activity;

    NetworkConfirmListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.networkDialog.dismiss();
        activity.networkPromptShown = true;
        activity.sendBroadcast(new Intent("com.app.notify.3g_choose").putExtra("msg", true));
        activity.requestQueueUpdate();
    }
}
