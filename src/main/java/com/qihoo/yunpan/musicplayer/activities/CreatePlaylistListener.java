package com.qihoo.yunpan.musicplayer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.qihoo.yunpan.musicplayer.model.Playlist;

/**
 * OK of the new-list dialog: makes an empty list under the typed name and shows the outcome.
 */
class CreatePlaylistListener implements DialogInterface.OnClickListener {

    final MusicBaseActivity activity;
    final EditText editText;

    CreatePlaylistListener(MusicBaseActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = editText.getText().toString().trim();
        if (name.length() == 0) {
            return;
        }
        activity.showCreateResult(Playlist.create(name));
        activity.sendBroadcast(new Intent("refremusicactivity"));
    }
}
