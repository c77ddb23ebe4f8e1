/*
 * Bridges MusicPlayActivity to the playback service. On connect it stores the service interface on
 * the activity and, when the binder is the in-process stub, a weak reference to the service
 * object. It then refreshes the current track, repeat and shuffle modes, track info and play
 * state. On disconnect it clears both references.
 */
package com.qihoo.yunpan.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

/**
 * Once bound, MusicPlayActivity sends its list to the service and shows the service's state.
 */
class PlaybackServiceConnection implements ServiceConnection {

    final MusicPlayActivity activity;

    PlaybackServiceConnection(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.playbackService = IMediaPlaybackService.Stub.asInterface(binder);
        // A binder from another process is a proxy rather than a ServiceStub, so this branch is
        // skipped and serviceRef is left as it was.
        if (binder instanceof MediaPlaybackService.ServiceStub) {
            activity.serviceRef = new WeakReference<MediaPlaybackService>(
                    ((MediaPlaybackService.ServiceStub) binder).service.get());
        }
        activity.showCurrentTrack();
        try {
            activity.updateRepeatMode(activity.playbackService.getRepeatMode(),
                    activity.playbackService.getShuffleMode(), false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        activity.updateTrackInfo();
        activity.updatePlayState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playbackService = null;
        activity.serviceRef = null;
    }
}
