/*
 * Plays the chosen song on its own. After closing the sheet, it wraps the song in a new one-item
 * Playlist and hands that to setCurrentTrack.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.musicplayer.model.Playlist;

/**
 * First choice of the song sheet: play the song.
 */
class ActionFirstListener implements View.OnClickListener {

    final MusicBaseActivity activity;
    final int position;
    final Dialog dialog;

    ActionFirstListener(MusicBaseActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // An out-of-range position, as after a login or logout has emptied the list, only closes
        // the sheet.
        if (position >= 0 && position < activity.musicList.size()) {
            Playlist list = new Playlist();
            list.add(activity.musicList.get(position));
            activity.setCurrentTrack(list);
        }
    }
}
