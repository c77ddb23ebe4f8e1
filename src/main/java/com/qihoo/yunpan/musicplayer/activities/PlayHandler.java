/*
 * Bound to the main looper, so a cover sent from any thread reaches the activity on the UI thread.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a loaded cover (msg.obj) to the activity.
 */
class PlayHandler extends Handler {

    final BasePlayActivity activity;

    PlayHandler(BasePlayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is null or not a Bitmap are dropped.
        if (msg.obj instanceof Bitmap) {
            activity.onBitmapReady((Bitmap) msg.obj);
        }
    }
}
