/*
 * Keeps the player screen in step with the service: a song broadcast resets the seek bar and
 * restarts ProgressUpdater, and a time broadcast moves the bar and its buffered part.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.musicplayer.util.AlbumArtLoader;

/**
 * Song and position updates for the player screen: a new song fills the titles and the seek bar
 * range and starts the position clock; com.app.currentTime moves the bar.
 */
class PlayReceiver extends BroadcastReceiver {

    final MusicPlayActivity activity;

    PlayReceiver(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.app.updateinfo".equals(action)) {
            MusicItem song = (MusicItem) intent.getSerializableExtra("playMusicInfo");
            // A broadcast without a song leaves the current song and bar as they were.
            if (song == null) {
                return;
            }
            activity.currentSong = song;
            activity.onBitmapReady(null);
            activity.seekBar.setMax(song.getDuration());
            activity.seekBar.setProgress(intent.getIntExtra("playTime", 0));
            // Removing before posting keeps a single updater chain; two chains would each tick
            // once a second.
            activity.handler.removeCallbacks(activity.progressUpdater);
            activity.handler.post(activity.progressUpdater);
        } else if ("com.app.currentTime".equals(action)) {
            int current = intent.getIntExtra("currentTime", 0);
            int duration = intent.getIntExtra("duration", 0);
            // A duration of 0 keeps the earlier maximum instead of shrinking the bar to nothing.
            if (duration > 0) {
                activity.seekBar.setMax(duration);
            }
            activity.seekBar.setProgress(current);
            // The buffered part is a percentage of the duration: 200000 ms at 50 gives 100000.
            activity.seekBar.setSecondaryProgress(duration * intent.getIntExtra("percent", 0) / 100);
            activity.currentTimeView.setText(AlbumArtLoader.formatDuration(current));
        }
    }
}
