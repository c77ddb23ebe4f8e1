/*
 * Pauses for a call, and plays on when the phone returns to idle only if that call did the
 * pausing.
 */
package com.qihoo.yunpan.musicplayer.service;

import android.telephony.TelephonyManager;

/**
 * Pauses for a call and plays on after it when the call paused the music.
 */
class PhoneStateListener extends android.telephony.PhoneStateListener {

    final MusicPlayService service;
    private boolean pausedByCall = false;

    PhoneStateListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (pausedByCall) {
                pausedByCall = false;
                service.resumePlayback();
            }
        } else if (service.player != null && service.player.isPlaying()) {
            // Set only when music was actually playing, so music the user had paused stays paused
            // after the call.
            pausedByCall = true;
            service.pausePlayback();
        }
    }
}
