package com.qihoo.yunpan.music;

import android.content.Intent;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

/**
 * Answer to the mobile-data question: go on plays the track over mobile data, cancel closes the
 * player screen.
 */
class NetworkWarnCallback implements TrafficWarningCallback {

    final MusicPlayReceiver receiver;

    NetworkWarnCallback(MusicPlayReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConfirm() {
        Intent i = new Intent(receiver.activity, MediaPlaybackService.class);
        i.putExtra("command", "play");
        receiver.activity.startService(i);
    }

    @Override
    public void onCancel() {
        receiver.activity.finish();
    }
}
