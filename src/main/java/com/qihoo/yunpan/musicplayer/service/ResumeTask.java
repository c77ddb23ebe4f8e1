package com.qihoo.yunpan.musicplayer.service;

/**
 * Plays on from position after the player stopped before the end of the song.
 */
class ResumeTask implements Runnable {

    final MusicPlayService service;
    final int position;

    ResumeTask(MusicPlayService service, int position) {
        this.service = service;
        this.position = position;
    }

    @Override
    public void run() {
        service.player.seekTo(position);
        service.player.start();
        service.playState = 11;
        service.playing = true;
    }
}
