/*
 * Self-scheduling task that shows the service's play position on the seek bar and time label, and
 * keeps running only while playback is on.
 */
package com.qihoo.yunpan.musicplayer.activities;

import com.qihoo.yunpan.musicplayer.util.AlbumArtLoader;

/**
 * Once a second, while the player screen is up, shows the play position from the service.
 */
class ProgressUpdater implements Runnable {

    final MusicPlayActivity activity;

    ProgressUpdater(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Ends the chain when the screen is closing or no service reference is held.
        if (activity.isFinishing() || MusicPlayActivity.app2 == null) {
            return;
        }
        int position = MusicPlayActivity.app2.getPlaybackPosition();
        if (activity.seekBar != null) {
            activity.seekBar.setProgress(position);
        }
        if (activity.currentTimeView != null) {
            activity.currentTimeView.setText(AlbumArtLoader.formatDuration(position));
        }
        // Clearing any pending copy before rescheduling keeps at most one run queued.
        activity.handler.removeCallbacks(this);
        // When paused the chain stops; PlayButtonListener, PlayReceiver and SeekChangeListener
        // post it again.
        if (BasePlayActivity.isPlaying) {
            activity.handler.postDelayed(this, 1000);
        }
    }
}
