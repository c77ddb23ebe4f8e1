/*
 * Runs queued work for MediaPlaybackService on the thread that created it: advancing playback and
 * releasing the wake lock.
 */
package com.qihoo.yunpan.music;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler extends Handler {

    public static final int PLAY_NEXT = 1;
    public static final int RELEASE_WAKELOCK = 2;
    final MediaPlaybackService service;

    ServiceMessageHandler(MediaPlaybackService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PLAY_NEXT:
                // msg.obj must be a Boolean; any other type throws a ClassCastException here.
                MediaPlaybackService.access$4800(service, (Boolean) msg.obj);
                break;
            case RELEASE_WAKELOCK:
                service.releaseWakeLock();
                break;
  
            // Message codes other than these two are ignored.
            default:
                break;
        }
    }
}
