package com.qihoo.yunpan.musicplayer.service;

import android.os.Binder;

/**
 * Local binder: clients in this process get the service itself.
 */
public class PlayBinder extends Binder {

    private final MusicPlayService service;

    PlayBinder(MusicPlayService service) {
        this.service = service;
    }

    public MusicPlayService getService() {
        return service;
    }
}
