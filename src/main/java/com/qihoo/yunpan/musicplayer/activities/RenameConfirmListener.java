/*
 * Applies the typed name to a play list, or to a song when no list is given, and then broadcasts
 * so the list screens redraw.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.musicplayer.model.Playlist;

/**
 * OK of the rename dialog: names the list (or, without a list, the song) as typed.
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {

    final MusicBaseActivity activity;
    final EditText editText;
    final MusicItem song;
    final Context context;
    final Playlist playlist;

    RenameConfirmListener(MusicBaseActivity activity, EditText editText, MusicItem song, Context context,
            Playlist playlist) {
        this.activity = activity;
        this.editText = editText;
        this.song = song;
        this.context = context;
        this.playlist = playlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = editText.getText().toString().trim();
        // An empty or blank name changes nothing and sends no broadcast.
        if (name.length() == 0) {
            return;
        }
        if (playlist != null) {
            // A false result from rename shows a toast and returns before the refresh broadcast.
            if (!playlist.rename(name)) {
                Toast.makeText(context, "列表已存在", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (song != null) {
            // The song is renamed only when there is no list; with neither, only the broadcast is
            // sent.
            song.setTitle(name);
        }
        // MusicReceiver handles this action by calling playNext, which redraws the list.
        activity.sendBroadcast(new Intent("refremusicactivity"));
    }
}
