package com.qihoo.yunpan.musicplayer.service;

import android.content.Intent;
import android.media.MediaPlayer;

/**
 * The prepared song starts at once. Its url then names the source the player holds, so a later
 * resume of the same song does not prepare it again.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    final MusicPlayService service;

    PreparedListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        service.prepared = true;
        service.player.start();
        service.playState = 11;
        service.playing = true;
        if (service.currentSong != null) {
            service.currentSong.setUrl(service.player.getUrl());
            service.currentSong.setDuration(service.player.getDuration());
        }
        service.sendBroadcast(new Intent("com.app.dismissbuffer"));
        service.sendBroadcast(new Intent("com.app.cantouch"));
        service.broadcastPlayInfo();
    }
}
