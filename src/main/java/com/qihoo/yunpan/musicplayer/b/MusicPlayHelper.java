package com.qihoo.yunpan.musicplayer.b;

import com.qihoo.yunpan.musicplayer.activities.MusicPlayActivity;

/**
 * Helper bound to one player screen.
 */
public class MusicPlayHelper {

    final MusicPlayActivity activity;

    public MusicPlayHelper(MusicPlayActivity activity) {
        this.activity = activity;
    }
}
