package com.qihoo.yunpan.musicplayer.service;

import android.content.Intent;
import android.media.MediaPlayer;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * A song that cannot be played stops the player and is reported; the error is consumed, so no
 * completion follows.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {

    final MusicPlayService service;

    ErrorListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        service.stopAndReset();
        service.player.reset();
        service.sendBroadcast(new Intent("com.app.dismissbuffer"));
        SystemUtils.showToastRes(service, R.string.music_play_fail);
        return true;
    }
}
