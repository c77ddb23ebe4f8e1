/*
 * Turns a released seek-bar thumb into a seek on the playback service, then asks for a progress
 * redraw almost at once.
 */
package com.qihoo.yunpan.music;

import android.os.RemoteException;
import android.widget.SeekBar;

/**
 * Seeks when the user lets go of the bar; the bar counts thousandths of the track.
 */
class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayActivity activity;

    ProgressSeekBarListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.playbackService != null) {
            try {
                long duration = activity.playbackService.duration();
                // For a 240000 ms track with the bar at 250, this seeks to 240000 * 250 / 1000 =
                // 60000 ms; multiplying before dividing keeps precision finer than a thousandth.
                activity.playbackService.seek(duration * seekBar.getProgress() / 1000);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            activity.scheduleProgressUpdate(1);
        }
    }
}
