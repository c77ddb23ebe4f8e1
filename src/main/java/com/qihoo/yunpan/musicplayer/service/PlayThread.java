/*
 * Carries one fixed song to whichever thread runs it.
 */
package com.qihoo.yunpan.musicplayer.service;

import com.qihoo.yunpan.musicplayer.model.MusicItem;

/**
 * Makes song the current one and starts it.
 */
class PlayThread implements Runnable {

    final MusicPlayService service;
    final MusicItem song;

    PlayThread(MusicPlayService service, MusicItem song) {
        this.service = service;
        this.song = song;
    }

    @Override
    public void run() {
        // Assigned first because playCurrentSong plays whatever currentSong holds.
        service.currentSong = song;
        service.playCurrentSong();
    }
}
