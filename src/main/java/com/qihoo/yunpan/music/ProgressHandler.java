/*
 * Runs on the main looper. Each message redraws MusicPlayActivity's progress and hands the value
 * returned by refreshProgress to scheduleProgressUpdate.
 */
package com.qihoo.yunpan.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Redraws the play progress of MusicPlayActivity and queues the next redraw.
 */
class ProgressHandler extends Handler {

    /**
     * Held weakly so pending messages do not keep a closed activity alive; once it is gone, no
     * further redraw is scheduled.
     */
    private final WeakReference<MusicPlayActivity> activity;

    ProgressHandler(MusicPlayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<MusicPlayActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MusicPlayActivity act = activity.get();
        if (act != null) {
            act.scheduleProgressUpdate(act.refreshProgress());
        }
    }
}
