package com.qihoo.yunpan.musicplayer.service;

import android.content.Intent;
import android.media.MediaPlayer;

/**
 * While a stream plays, each buffering update tells the player screen the position, the length
 * and how much is loaded.
 */
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final MusicPlayService service;

    BufferingListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (service.playState == 11) {
            Intent intent = new Intent("com.app.currentTime");
            intent.putExtra("currentTime", mp.getCurrentPosition());
            intent.putExtra("duration", mp.getDuration());
            intent.putExtra("percent", percent);
            service.sendBroadcast(intent);
        }
    }
}
