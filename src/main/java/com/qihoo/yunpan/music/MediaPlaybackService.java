package com.qihoo.yunpan.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.util.ObjectSerializer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the list that MusicPlayActivity hands over: local files, or cloud nodes whose play URL
 * comes from MFile.getAudioOutputUrl. Commands arrive as startService intents with a "command"
 * extra; state goes out as com.qihoo.yunpan.music.* broadcasts and through IMediaPlaybackService.
 */
public class MediaPlaybackService extends Service {

    private static final String TAG = "MediaPlaybackService";
    static final String ACTION_NOTIFICATION = "com.qihoo.yunpan.musicplayer.service.MediaPlaybackService.ACTION_NOTIFICATION";
    private static final int NOTIFICATION_ID = 0x6d757369;
    private static final int IDLE_DELAY = 60000;

    /** Repeat modes as MusicPlayActivity cycles them: 1 repeats the track, 2 the list. */
    static final int REPEAT_NONE = 0;
    static final int REPEAT_CURRENT = 1;
    static final int REPEAT_ALL = 2;
    static final int SHUFFLE_NONE = 0;
    static final int SHUFFLE_NORMAL = 1;

    public static boolean isServiceRunning = false;

    /** Position to resume at when the current track is opened again, in ms. */
    long curPlayingPos = 0L;
    /** Data source of the current track: a file:// uri or a play URL. */
    String currentUri;
    boolean serviceInUse = false;
    /** True while a play URL is being fetched. */
    boolean playbackPending = false;
    int serviceStartId = -1;
    final ServiceMessageHandler messageHandler = new ServiceMessageHandler(this);
    private final ServiceIdleStopHandler idleStopHandler = new ServiceIdleStopHandler(this);

    private MultiPlayer player;
    private final ArrayList<PlaybackItem> playList = new ArrayList<PlaybackItem>();
    private int playPos = -1;
    private int repeatMode = REPEAT_ALL;
    private int shuffleMode = SHUFFLE_NONE;
    /** Set once the user agreed to stream over mobile data. */
    private boolean mobileConfirmed = false;
    private PowerManager.WakeLock wakeLock;
    private final Random random = new Random();
    private final IBinder binder = new ServiceStub(this);

    @Override
    public void onCreate() {
        super.onCreate();
        isServiceRunning = true;
        player = new MultiPlayer(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.setReferenceCounted(false);
        SharedPreferences prefs = getSharedPreferences("music", Context.MODE_PRIVATE);
        repeatMode = prefs.getInt("repeatmode", REPEAT_ALL);
        shuffleMode = prefs.getInt("shufflemode", SHUFFLE_NONE);
        scheduleIdleStop();
    }

    @Override
    public void onDestroy() {
        isServiceRunning = false;
        player.release();
        messageHandler.removeCallbacksAndMessages(null);
        idleStopHandler.removeCallbacksAndMessages(null);
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        idleStopHandler.removeCallbacksAndMessages(null);
        serviceInUse = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        idleStopHandler.removeCallbacksAndMessages(null);
        serviceInUse = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        serviceInUse = false;
        scheduleIdleStop();
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceStartId = startId;
        idleStopHandler.removeCallbacksAndMessages(null);
        String command = intent != null ? intent.getStringExtra("command") : null;
        Logger.log(TAG, "onStartCommand: " + command);
        if ("playCmd".equals(command)) {
            openList(intent.getExtras());
        } else if ("togglepause".equals(command)) {
            if (isPlaying()) {
                pause();
            } else {
                play();
            }
        } else if ("next".equals(command)) {
            gotoNext(true);
        } else if ("previous".equals(command)) {
            prev();
        } else if ("play".equals(command)) {
            // The user allowed mobile data for this run of the service.
            mobileConfirmed = true;
            openCurrent();
        }
        scheduleIdleStop();
        return START_STICKY;
    }

    /**
     * Takes the list and start position from the launch extras of MusicPlayActivity. The same
     * list at the same position keeps playing; only the state is sent again.
     */
    private void openList(Bundle extras) {
        if (extras == null || !extras.containsKey(MusicPlayActivity.EXTRA_CUR_POS)) {
            notifyChange("com.qihoo.yunpan.music.playstatechanged");
            return;
        }
        ArrayList<PlaybackItem> items = new ArrayList<PlaybackItem>();
        for (Object entry : readList(extras.get(MusicPlayActivity.EXTRA_NODE_LIST))) {
            items.add(new PlaybackItem((FileNode) entry, null));
        }
        for (Object entry : readList(extras.get(MusicPlayActivity.EXTRA_PATH_LIST))) {
            items.add(new PlaybackItem(null, (String) entry));
        }
        int pos = extras.getInt(MusicPlayActivity.EXTRA_CUR_POS, 0);
        if (items.isEmpty()) {
            handlePlayFailure();
            return;
        }
        if (pos < 0 || pos >= items.size()) {
            pos = 0;
        }
        if (playPos >= 0 && playPos < playList.size() && sameList(items) && pos == playPos
                && (player.isInitialized || playbackPending)) {
            notifyChange("com.qihoo.yunpan.music.song_changed");
            notifyChange("com.qihoo.yunpan.music.playstatechanged");
            return;
        }
        playList.clear();
        playList.addAll(items);
        playPos = pos;
        curPlayingPos = 0L;
        openCurrent();
    }

    /**
     * A list extra comes either as the serialized string of startWithPaths/startWithNodes or as
     * the list itself.
     */
    private static List<?> readList(Object value) {
        if (value instanceof String) {
            value = ObjectSerializer.deserializeFromString((String) value);
        }
        if (value instanceof List) {
            return (List<?>) value;
        }
        return new ArrayList<Object>();
    }

    private boolean sameList(ArrayList<PlaybackItem> items) {
        if (items.size() != playList.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).sameTrack(playList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the track at playPos: a local file plays at once, a cloud node plays its downloaded
     * copy when there is one, else its play URL is fetched first.
     */
    void openCurrent() {
        PlaybackItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        player.stop();
        notifyChange("com.qihoo.yunpan.music.song_changed");
        if (!TextUtils.isEmpty(item.localPath)) {
            startPlayback(Uri.fromFile(new File(item.localPath)).toString());
        } else {
            File local = FileLocator.getLocalFile(item.node);
            if (local != null && local.exists()) {
                startPlayback(Uri.fromFile(local).toString());
            } else {
                loadPlayUrl(item, new PlayUrlCallback(this));
            }
        }
    }

    /**
     * Asks the server for the play URL of item's node. Without a connection the track fails; on
     * mobile data the user is asked first (network_warn), and the "play" command goes on.
     */
    private void loadPlayUrl(PlaybackItem item, TaskCallback callback) {
        if (!NetworkMonitor.isOnline(this)) {
            handlePlayFailure();
            return;
        }
        if (NetworkMonitor.isMobile(this) && !mobileConfirmed) {
            sendBroadcast(new Intent("com.qihoo.yunpan.music.network_warn"));
            return;
        }
        playbackPending = true;
        CoreManager.getInstance().getNodeManager().loadAudioUrl(item.node, new AudioUrlCallback(callback));
    }

    /**
     * Plays url from curPlayingPos once it is prepared.
     */
    void startPlayback(String url) {
        playbackPending = false;
        currentUri = url;
        player.seekPosition = curPlayingPos;
        if (!player.setDataSourceAsync(url)) {
            handlePlayFailure();
        }
    }

    /**
     * Called by MultiPlayer when the source is prepared.
     */
    void onPrepared() {
        wakeLock.acquire();
        player.start();
        updateNotification();
        notifyChange("com.qihoo.yunpan.music.playstatechanged");
        notifyChange("com.qihoo.yunpan.music.metachanged");
    }

    /**
     * The track could not be played: the player stops and the screen is told with "fail".
     */
    void handlePlayFailure() {
        playbackPending = false;
        resetPlayback();
        notifyChange("com.qihoo.yunpan.music.fail");
        scheduleIdleStop();
    }

    /**
     * Stops the player and drops the notification; the list and currentUri stay.
     */
    void resetPlayback() {
        player.stop();
        stopForeground(true);
        releaseWakeLock();
        notifyChange("com.qihoo.yunpan.music.playstatechanged");
    }

    boolean isPlaying() {
        return player.isPlaying();
    }

    PlaybackItem getCurrentItem() {
        if (playPos < 0 || playPos >= playList.size()) {
            return null;
        }
        return playList.get(playPos);
    }

    void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void play() {
        if (player.isInitialized) {
            wakeLock.acquire();
            player.start();
            updateNotification();
            notifyChange("com.qihoo.yunpan.music.playstatechanged");
        } else if (!playbackPending) {
            openCurrent();
        }
    }

    private void pause() {
        if (isPlaying()) {
            player.pause();
            curPlayingPos = player.position();
            stopForeground(true);
            releaseWakeLock();
            notifyChange("com.qihoo.yunpan.music.playstatechanged");
        }
    }

    /**
     * Moves to the next track. force is false at the natural end of a track: then a repeated
     * track plays again and, without list repeat, the list stops after its last track.
     */
    void gotoNext(boolean force) {
        if (playList.isEmpty()) {
            return;
        }
        if (!force && repeatMode == REPEAT_CURRENT) {
            curPlayingPos = 0L;
            openCurrent();
            return;
        }
        if (shuffleMode == SHUFFLE_NORMAL && playList.size() > 1) {
            int next;
            do {
                next = random.nextInt(playList.size());
            } while (next == playPos);
            playPos = next;
        } else if (playPos >= playList.size() - 1) {
            if (repeatMode == REPEAT_NONE && !force) {
                resetPlayback();
                return;
            }
            playPos = 0;
        } else {
            playPos++;
        }
        curPlayingPos = 0L;
        openCurrent();
    }

    private void prev() {
        if (playList.isEmpty()) {
            return;
        }
        if (shuffleMode == SHUFFLE_NORMAL && playList.size() > 1) {
            gotoNext(true);
            return;
        }
        playPos = playPos > 0 ? playPos - 1 : playList.size() - 1;
        curPlayingPos = 0L;
        openCurrent();
    }

    /**
     * Keeps the play modes for the next start of the service.
     */
    private void saveModes() {
        getSharedPreferences("music", Context.MODE_PRIVATE).edit()
                .putInt("repeatmode", repeatMode)
                .putInt("shufflemode", shuffleMode)
                .apply();
    }

    private void scheduleIdleStop() {
        idleStopHandler.removeCallbacksAndMessages(null);
        idleStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
    }

    /**
     * song_changed is sticky, so a screen that registers later still learns the current title.
     */
    private void notifyChange(String what) {
        Intent intent = new Intent(what);
        PlaybackItem item = getCurrentItem();
        if (item != null) {
            intent.putExtra("song_name", item.getName());
        }
        intent.putExtra("playing", isPlaying());
        if ("com.qihoo.yunpan.music.song_changed".equals(what)) {
            sendStickyBroadcast(intent);
        } else {
            sendBroadcast(intent);
        }
    }

    /**
     * While playing, the service stays in the foreground; the notification reopens the player
     * screen with ACTION_NOTIFICATION.
     */
    private void updateNotification() {
        PlaybackItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("music", getString(R.string.music_play_title),
                NotificationManager.IMPORTANCE_LOW));
        Intent open = new Intent(this, MusicPlayActivity.class);
        open.setAction(ACTION_NOTIFICATION);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent content = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, "music")
                .setSmallIcon(R.drawable.music_play)
                .setContentTitle(item.getName())
                .setContentIntent(content)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    // Entry points under the names the handlers of this package call.

    static void access$3500(MediaPlaybackService service, PlaybackItem item) {
        service.loadPlayUrl(item, new PlayErrorCallback(service));
    }

    /**
     * Before an idle stop; the play modes are all the state the service keeps, whatever full says.
     */
    static void access$4400(MediaPlaybackService service, boolean full) {
        service.saveModes();
    }

    static void access$4800(MediaPlaybackService service, boolean force) {
        service.gotoNext(force);
    }

    /**
     * The binder holds the service weakly, so a client that keeps it does not keep the service.
     */
    static class ServiceStub extends IMediaPlaybackService.Stub {
        final WeakReference<MediaPlaybackService> service;

        ServiceStub(MediaPlaybackService service) {
            this.service = new WeakReference<MediaPlaybackService>(service);
        }

        @Override
        public String getPath() {
            return service.get().currentUri;
        }

        @Override
        public long duration() {
            return service.get().player.duration();
        }

        @Override
        public long position() {
            return service.get().player.position();
        }

        @Override
        public long seek(long pos) {
            return service.get().player.seek(pos);
        }

        @Override
        public boolean isPlaying() {
            return service.get().isPlaying();
        }

        @Override
        public String getTrackName() {
            PlaybackItem item = service.get().getCurrentItem();
            return item != null ? item.getName() : null;
        }

        @Override
        public int getRepeatMode() {
            return service.get().repeatMode;
        }

        @Override
        public void setRepeatMode(int mode) {
            service.get().repeatMode = mode;
            service.get().saveModes();
        }

        @Override
        public int getShuffleMode() {
            return service.get().shuffleMode;
        }

        @Override
        public void setShuffleMode(int mode) {
            service.get().shuffleMode = mode;
            service.get().saveModes();
        }
    }
}
