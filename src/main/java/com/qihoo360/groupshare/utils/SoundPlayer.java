/*
 * Holds one SoundPool with up to two streams at a time and remembers each raw resource's sample
 * id. The first play of a resource only starts loading it, and the load listener plays the sample
 * once loading succeeds. Later plays reuse the remembered id. After release nothing plays.
 */
package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/** Plays the short tip sounds (raw resources), only while the sound-tip setting is on. */
public class SoundPlayer {
    private final Context context;
    private SoundPool pool;
    private final SparseIntArray loaded = new SparseIntArray();

    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
        pool = new SoundPool(2, AudioManager.STREAM_NOTIFICATION, 0);
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 means the sample loaded; a failed load stays silent.
                if (status == 0) {
                    soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
    }

    public void play(int rawResId) {
        if (pool == null || !AppPreferences.isSoundTipOpen(context)) {
            return;
        }
        int id = loaded.get(rawResId, -1);
        if (id < 0) {
            // This call only loads; the sound plays from onLoadComplete. Returning here keeps the
            // same sample from also being played now.
            id = pool.load(context, rawResId, 1);
            loaded.put(rawResId, id);
            return;
        }
        pool.play(id, 1f, 1f, 1, 0, 1f);
    }

    public void release() {
        if (pool != null) {
            pool.release();
            // With the pool set to null, later calls to play and release do nothing.
            pool = null;
        }
    }
}
