/*
 * Turns a tap on the next button into a start request to MusicPlayService, which reads the action
 * and the op extra to change track.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.musicplayer.service.MusicPlayService;

/**
 * Plays the next song (op 15).
 */
class NextClickListener implements View.OnClickListener {

    final MusicPlayActivity activity;

    NextClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MusicPlayService.class);
        // The action plus the op number form the command; PrevClickListener sends the same action
        // with op 16.
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 15);
        activity.startService(intent);
    }
}
