/*
 * Drives seeking from the seek bar: the position clock halts during a drag and the release sends
 * the new spot to the service.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.Intent;
import android.widget.SeekBar;

import com.qihoo.yunpan.musicplayer.service.MusicPlayService;

/**
 * Letting go of the seek bar moves playback there (op 14, "progress" in ms).
 */
class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayActivity activity;

    SeekChangeListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves during the drag are ignored; only the release seeks.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops ProgressUpdater so it does not pull the thumb back while the user drags.
        activity.handler.removeCallbacks(activity.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intent intent = new Intent(activity, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 14);
        intent.putExtra("progress", seekBar.getProgress());
        activity.startService(intent);
        // Restarts the clock; if paused it runs once and stops.
        activity.handler.post(activity.progressUpdater);
    }
}
