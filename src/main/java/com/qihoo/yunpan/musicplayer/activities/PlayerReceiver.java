/*
 * Dispatches each service broadcast by action to the mini player: play state, song info, bar
 * visibility, buffer spinner and player start.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.musicplayer.model.MusicItem;

/**
 * The service's com.app.* broadcasts for the mini player of BasePlayActivity.
 */
class PlayerReceiver extends BroadcastReceiver {

    final BasePlayActivity activity;

    PlayerReceiver(BasePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.app.playbuttonstate".equals(action)) {
            // isPlaying is static and shared with PlayButtonListener and ProgressUpdater, so this
            // broadcast also steers their behavior.
            BasePlayActivity.isPlaying = intent.getBooleanExtra("PlayState", false);
            activity.refreshPlayButton();
            activity.onStateChanged();
        } else if ("com.app.updateinfo".equals(action)) {
            MusicItem song = (MusicItem) intent.getSerializableExtra("playMusicInfo");
            if (song != null) {
                activity.currentSong = song;
                // This action carries the state under "playState", unlike "PlayState" above.
                BasePlayActivity.isPlaying = intent.getBooleanExtra("playState", false);
                // Title, artist and buffer views may be absent from a layout, so each is checked
                // for null before use.
                if (activity.titleView != null) {
                    activity.titleView.setText(song.getTitle());
                }
                if (activity.artistView != null) {
                    activity.artistView.setText(song.getArtist());
                }
                activity.refreshPlayButton();
                // The cover is loaded for the new song and handed on at once.
                activity.onBitmapReady(activity.loadBitmap(song, activity.coverView));
                activity.loaded = true;
            }
        } else if ("com.app.hidebottomplay".equals(action)) {
            // The extra decides visibility; a missing extra hides the bar.
            activity.setControlBarVisible(intent.getBooleanExtra("ShowState", false));
        } else if ("com.app.showbuffer".equals(action)) {
            if (activity.bufferView != null) {
                activity.bufferView.setVisibility(View.VISIBLE);
            }
        } else if ("com.app.dismissbuffer".equals(action)) {
            if (activity.bufferView != null) {
                activity.bufferView.setVisibility(View.INVISIBLE);
            }
        } else if ("com.app.cantouch".equals(action)) {
            activity.onPlayerStarted();
        }
    }
}
