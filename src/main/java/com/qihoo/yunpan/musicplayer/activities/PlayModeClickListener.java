/*
 * Cycles the stored play mode on each tap, then pushes the new value both to the service and to
 * the button's background.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.musicplayer.service.MusicPlayService;
import com.qihoo.yunpan.musicplayer.util.PlaySettings;

/**
 * Steps the play mode: in order, list repeat, random, song repeat. The mode is saved, sent to the
 * service (op 19) and shown on the button.
 */
class PlayModeClickListener implements View.OnClickListener {

    final MusicBaseActivity activity;

    PlayModeClickListener(MusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlaySettings settings = ((YunpanApp) activity.getApplication()).getMusicSettings();
        // The mode wraps through 0 to 3; for example a stored 3 gives (3 + 1) % 4 = 0.
        int mode = (settings.getPlayMode() + 1) % 4;
        // The mode is saved before the service is told, so the next tap steps on from this value.
        settings.setPlayMode(mode);
        Intent intent = new Intent(activity, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 19);
        intent.putExtra("playmode", mode);
        activity.startService(intent);
        // Mode 1 gets the list repeat image and mode 3 the single repeat selector; 0, 2 and any
        // other value get the order image.
        if (mode == 1) {
            v.setBackgroundResource(R.drawable.bg_play_list_repreat);
        } else if (mode == 3) {
            v.setBackgroundResource(R.drawable.selector_play_list_single_repreat);
        } else {
            v.setBackgroundResource(R.drawable.bg_play_list_order);
        }
    }
}
