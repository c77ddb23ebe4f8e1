/*
 * Handles MediaPlayer errors for a MultiPlayer. It resets the saved positions and the service's
 * playback state, then either rebuilds the dead player or retries the current item on the service.
 */
package com.qihoo.yunpan.music;

import android.media.MediaPlayer;
import android.os.Message;
import android.os.PowerManager;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    final MultiPlayer player;
    
    PlaybackErrorListener(MultiPlayer multiPlayer) {
        player = multiPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log("MediaPlaybackService", "onError: " + mp + " what: " + what
                + " extra: " + extra + " mCurPlayingPos:" + player.service.curPlayingPos);
        // Both positions are zeroed before the switch, so no error case resumes from the old spot.
        player.seekPosition = 0L;
        player.service.curPlayingPos = 0L;
        player.service.resetPlayback();
        boolean error_handled = false;
        switch (what) {
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            // A released MediaPlayer cannot be reused, so a new one is made. The wake mode must be
            // set again because it belongs to each instance.
            player.isInitialized = false;
            player.mediaPlayer.release();
            player.mediaPlayer = new MediaPlayer();
            player.mediaPlayer.setWakeMode(player.service, PowerManager.PARTIAL_WAKE_LOCK);
            Message msg = player.handler.obtainMessage(3);
            // Message 3 is posted to the player's handler after a 2 s delay, once the new player
            // exists.
            player.handler.sendMessageDelayed(msg, 2000L);
            error_handled = true;
            break;
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            if (player.service.currentUri != null && player.service.currentUri.startsWith("file://")
                    && NetworkMonitor.isConnected(player.service) && NetworkMonitor.isNetworkAllowed(player.service)) {
                PlaybackItem pos = player.service.getCurrentItem();
                if (pos != null && pos.node != null) {
                    error_handled = true;
                    MediaPlaybackService.access$3500(player.service, pos);
                } else {
                    ViewUtils.showToast(player.service, R.string.music_fail_unknown_music);
                }
            } else {
                ViewUtils.showToast(player.service, R.string.music_fail_unknown_music);
            }
            break;
        default:
            Logger.log("MultiPlayer", "Error: " + what + "," + extra);
            break;
        }
        // Returning false lets MediaPlayer go on to call its OnCompletionListener. Only the
        // server-died case and the retry path return true.
        return error_handled;
    }

}
