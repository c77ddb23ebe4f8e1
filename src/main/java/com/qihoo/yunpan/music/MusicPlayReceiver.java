/*
 * Receives the playback service's broadcasts for MusicPlayActivity and turns each action into
 * calls on the activity's views and update methods. It is created and registered by the activity,
 * holds it directly, and is unregistered in its onDestroy.
 */
package com.qihoo.yunpan.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;

class MusicPlayReceiver extends BroadcastReceiver {

    final MusicPlayActivity activity;

    MusicPlayReceiver(MusicPlayActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("MusicPlayActivity", "onReceive: " + action);
        // A track change disables the controls and shows the buffering text until
        // "playstatechanged" turns them back on.
        if ("com.qihoo.yunpan.music.song_changed".equals(action) && intent != null) {
            activity.setControlsEnabled(false);
            activity.bufferingTextView.setVisibility(View.VISIBLE);
            activity.titleTextView.setText(intent.getStringExtra("song_name"));
            // The intent is handled as sticky and removed here, so a later registration does not
            // get this song change again.
            activity.removeStickyBroadcast(intent);
        } else if ("com.qihoo.yunpan.music.fail".equals(action)) {
            activity.bufferingTextView.setVisibility(View.INVISIBLE);
            activity.finish();
        } else if (action.equals("com.qihoo.yunpan.music.metachanged")) {
            // A 1 ms delay makes the progress ticker run almost at once, unless the activity is
            // stopped.
            activity.scheduleProgressUpdate(1);
        } else if (action.equals("com.qihoo.yunpan.music.playstatechanged")) {
            activity.setControlsEnabled(true);
            activity.bufferingTextView.setVisibility(View.INVISIBLE);
            activity.updateTrackInfo();
            activity.updatePlayState();
        } else if ("com.qihoo.yunpan.music.network_warn".equals(action)) {
            // The dialog's result goes to NetworkWarnCallback, which gets this receiver.
            new TrafficWarning(activity, CoreManager.getInstance(), R.string.music_play_title,
                    R.string.music_continue_play, new NetworkWarnCallback(this));
        }
    }

}
