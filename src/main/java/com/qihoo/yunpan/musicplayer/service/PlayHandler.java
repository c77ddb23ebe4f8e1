package com.qihoo.yunpan.musicplayer.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.musicplayer.model.MusicItem;

/**
 * Messages 0 (previous) and 1 (next) carry the node id of the song to play once the play list
 * holds it with a playable path.
 */
class PlayHandler extends Handler {

    final MusicPlayService service;

    PlayHandler(MusicPlayService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((msg.what == 0 || msg.what == 1) && MusicPlayService.playlist != null) {
            MusicItem item = MusicPlayService.playlist.findByNid((String) msg.obj);
            if (item != null) {
                service.currentSong = item;
                service.playCurrentSong();
            }
        }
    }
}
