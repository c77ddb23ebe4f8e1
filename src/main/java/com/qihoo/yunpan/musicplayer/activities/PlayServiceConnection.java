/*
 * Hands the MusicPlayService instance from the bind callback to the activity and clears it when
 * the link drops.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo.yunpan.musicplayer.service.PlayBinder;

/**
 * Gives the bound MusicPlayService to the activity.
 */
class PlayServiceConnection implements ServiceConnection {

    final BaseActivity activity;

    PlayServiceConnection(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is expected to be the PlayBinder the service returns.
        activity.playService = ((PlayBinder) binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect playService is null, so callers must check it before use.
        activity.playService = null;
    }
}
