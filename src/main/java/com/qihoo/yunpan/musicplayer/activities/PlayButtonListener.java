/*
 * Toggles play and pause on the player screen by flipping the shared isPlaying flag, updating the
 * button and sending the matching op to MusicPlayService.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.musicplayer.service.MusicPlayService;

/**
 * Play and pause of the player screen: op 11 plays, op 12 pauses. The button shows the requested
 * state at once.
 */
class PlayButtonListener implements View.OnClickListener {

    final MusicPlayActivity activity;

    PlayButtonListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first so that the icon, the op and the progress restart below all
        // follow the new state.
        BasePlayActivity.isPlaying = !BasePlayActivity.isPlaying;
        v.setBackgroundResource(BasePlayActivity.isPlaying ? R.drawable.btn_pause : R.drawable.btn_play);
        Intent i = new Intent(activity, MusicPlayService.class);
        i.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        i.putExtra("op", BasePlayActivity.isPlaying ? 11 : 12);
        activity.startService(i);
        // ProgressUpdater stops rescheduling itself once isPlaying is false, so a resume must post
        // it again; a pause needs no removal.
        if (BasePlayActivity.isPlaying) {
            activity.handler.post(activity.progressUpdater);
        }
    }
}
