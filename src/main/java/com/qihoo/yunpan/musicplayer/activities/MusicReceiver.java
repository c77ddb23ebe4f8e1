package com.qihoo.yunpan.musicplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * List changes for the list screens: a changed play list redraws the list, a login or logout
 * loads the cloud list again, and the end of a list task closes the loading dialog.
 */
class MusicReceiver extends BroadcastReceiver {

    final MusicBaseActivity activity;

    MusicReceiver(MusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("refremusicactivity".equals(action) || "com.ap.downloadproress".equals(action)) {
            activity.playNext();
        } else if ("login_refremusicactivity".equals(action) || "logout_refremusicactivity".equals(action)) {
            synchronized (activity.musicList) {
                activity.musicList.setSongs(new java.util.ArrayList<com.qihoo.yunpan.musicplayer.model.MusicItem>(), 0);
            }
            activity.playNext();
            MusicBaseActivity.isNetLoaded = false;
            activity.needsRefresh = true;
            if ("login_refremusicactivity".equals(action)) {
                activity.loadNetList(activity);
            }
        } else if ("addtempplaylistfinish".equals(action)) {
            activity.hideBuffer();
        }
    }
}
