package com.qihoo.yunpan.musicplayer.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.util.NetworkUtil;

/**
 * The buttons of the status bar entry (com.app.notify.*), the mobile-data choice and network
 * changes, for the service.
 */
class ActionReceiver extends BroadcastReceiver {

    final MusicPlayService service;

    ActionReceiver(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.app.notify.next".equals(action)) {
            service.skipToNext();
        } else if ("com.app.notify.previous".equals(action)) {
            service.skipToPrevious();
        } else if ("com.app.notify.pause".equals(action)) {
            service.pausePlayback();
        } else if ("com.app.notify.play".equals(action)) {
            service.resumePlayback();
        } else if ("com.app.notify.cancel".equals(action)) {
            // Closing the entry stops the music and lets the service go, as logout does.
            service.pausePlayback();
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            ((YunpanApp) service.getApplication()).releaseMusicService();
        } else if ("com.app.notify.3g_choose".equals(action)) {
            service.mobileAllowed = intent.getBooleanExtra("msg", false);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Streaming does not go on over mobile data the user did not allow.
            if (NetworkUtil.is3gConnected() && !service.mobileAllowed && service.currentSong != null
                    && !service.currentSong.getPath().startsWith("/")) {
                service.pausePlayback();
            }
        }
    }
}
