/*
 * Stores the bound music service in app.musicService when the binding connects, and sets that
 * field back to null on disconnect, so code reading it sees null whenever no service is bound.
 */
package com.qihoo.yunpan;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo.yunpan.musicplayer.service.MusicPlayService;
import com.qihoo.yunpan.musicplayer.service.PlayBinder;

/** Holds the bound music service in the app while the binding lasts. */
final class MusicServiceConnection implements ServiceConnection {
    final YunpanApp app;

    MusicServiceConnection(YunpanApp app) {
        this.app = app;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast assumes the binder is a PlayBinder; any other binder type throws
        // ClassCastException here.
        MusicPlayService service = ((PlayBinder) binder).getService();
        this.app.musicService = service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.app.musicService = null;
    }
}
