/*
 * Adds the chosen song to the app-wide current play list held by YunpanApp, then broadcasts
 * refremusicactivity so the list screens redraw.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.YunpanApp;

/**
 * Second choice of the song sheet: add the song to the play list.
 */
class ActionSecondListener implements View.OnClickListener {

    final MusicBaseActivity activity;
    final int position;
    final Dialog dialog;

    ActionSecondListener(MusicBaseActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A position outside the list, such as after it was emptied, skips both the add and the
        // broadcast; the sheet is dismissed either way.
        if (position >= 0 && position < activity.musicList.size()) {
            ((YunpanApp) activity.getApplication()).addToCurrentPlaylist(activity.musicList.get(position));
            activity.sendBroadcast(new Intent("refremusicactivity"));
        }
    }
}
