package com.qihoo.yunpan.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Wraps the MediaPlayer of MediaPlaybackService. The source is prepared asynchronously; playback
 * starts once it is prepared, at seekPosition when that is set.
 */
class MultiPlayer {

    /**
     * Message sent by PlaybackErrorListener after the media server died: the current track is
     * opened again on the new MediaPlayer.
     */
    static final int MSG_SERVER_DIED = 3;

    final MediaPlaybackService service;
    MediaPlayer mediaPlayer = new MediaPlayer();
    boolean isInitialized = false;
    long seekPosition = 0L;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_SERVER_DIED) {
                service.openCurrent();
            }
        }
    };

    MultiPlayer(MediaPlaybackService service) {
        this.service = service;
        mediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * Starts preparing path. Returns false when the source cannot be set.
     */
    boolean setDataSourceAsync(String path) {
        try {
            mediaPlayer.reset();
            isInitialized = false;
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            Logger.log("MultiPlayer", "setDataSource failed: " + e);
            isInitialized = false;
            return false;
        }
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            isInitialized = true;
            if (seekPosition > 0) {
                mp.seekTo((int) seekPosition);
                seekPosition = 0L;
            }
            service.onPrepared();
        }
    };

    /**
     * The end of a track goes to the service as message 1 (play next, not forced); the wake lock is
     * let go afterwards.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            service.messageHandler.sendMessage(
                    service.messageHandler.obtainMessage(ServiceMessageHandler.PLAY_NEXT, Boolean.FALSE));
            service.messageHandler.sendEmptyMessage(ServiceMessageHandler.RELEASE_WAKELOCK);
        }
    };

    boolean isPlaying() {
        return isInitialized && mediaPlayer.isPlaying();
    }

    void start() {
        mediaPlayer.start();
    }

    void pause() {
        mediaPlayer.pause();
    }

    void stop() {
        mediaPlayer.reset();
        isInitialized = false;
    }

    void release() {
        stop();
        mediaPlayer.release();
    }

    long duration() {
        return isInitialized ? mediaPlayer.getDuration() : 0;
    }

    long position() {
        return isInitialized ? mediaPlayer.getCurrentPosition() : 0;
    }

    long seek(long whereto) {
        mediaPlayer.seekTo((int) whereto);
        return whereto;
    }
}
