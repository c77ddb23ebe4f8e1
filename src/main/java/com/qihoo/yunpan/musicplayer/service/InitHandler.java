package com.qihoo.yunpan.musicplayer.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs initData when the service sends itself the delayed "initData" message.
 */
class InitHandler extends Handler {

    final MusicPlayService service;

    InitHandler(MusicPlayService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if ("initData".equals(msg.getData().getString("play"))) {
            service.initData();
        }
    }
}
