/*
 * Turns a tap on the previous button into a start request to MusicPlayService, carrying the
 * command as action and op extra.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.musicplayer.service.MusicPlayService;

/**
 * Plays the previous song (op 16).
 */
class PrevClickListener implements View.OnClickListener {

    final MusicPlayActivity activity;

    PrevClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MusicPlayService.class);
        // The op number is the only thing that tells this apart from NextClickListener's request.
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 16);
        activity.startService(intent);
    }
}
