/*
 * Stops MediaPlaybackService when a delayed message arrives and the service is idle.
 */
package com.qihoo.yunpan.music;

import android.os.Handler;
import android.os.Message;

class ServiceIdleStopHandler extends Handler {

    final MediaPlaybackService service;

    ServiceIdleStopHandler(MediaPlaybackService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // All four conditions must hold: not playing, not in use, no playback pending, and no
        // message with code 1 queued on messageHandler.
        if (!service.isPlaying() 
                && !service.serviceInUse && !service.playbackPending
                && !service.messageHandler.hasMessages(1)) {
            MediaPlaybackService.access$4400(service, true);
            // stopSelf with a start id stops the service only if no newer start request has come
            // in since.
            service.stopSelf(service.serviceStartId);
        }
    }
}
