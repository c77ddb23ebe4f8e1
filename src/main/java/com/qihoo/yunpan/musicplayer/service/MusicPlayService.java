/*
 * Runs music playback as an Android service that the app binds to, driving one AudioPlayer and
 * keeping a shared static playlist. Commands arrive three ways: binder calls, onStart intents
 * carrying an "op" code, and broadcasts from the notification buttons, connectivity changes and
 * screen on/off, which ActionReceiver handles. To change track, the service finds the target file
 * in the app's yunpan or group file cache by nid and rebuilds the playlist from that cache. If a
 * local copy exists it sends the nid to the handler; otherwise it requests a stream URL over the
 * network. playState (11 playing, 12 paused, 23 unprepared), the playing flag, currentSong and
 * playPosition tie the methods together, and the UI hears of changes through broadcasts and the
 * status bar notification.
 */
package com.qihoo.yunpan.musicplayer.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.GroupHttpApi;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.MusicUrl;
import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.musicplayer.model.Playlist;
import com.qihoo.yunpan.musicplayer.model.PlaylistManager;
import com.qihoo.yunpan.musicplayer.notification.NotificationHelper;
import com.qihoo.yunpan.musicplayer.player.AudioPlayer;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnCompletionListener itself, so onCompletion decides what plays after a track ends;
 * the prepared, buffering and error callbacks go to separate listener objects set up in onCreate.
 */
public class MusicPlayService extends Service implements OnCompletionListener {

    private static final String TAG = "MusicPlayService";

    /**
     * Static and assigned in onCreate, because the static method loadGroupPlaylist reads the app's
     * group file cache through it; that method needs onCreate to have run first.
     */
    private static YunpanApp app;

    /**
     * Sent to the UI in broadcasts and the notification; it is set by hand at each transition, so
     * it can briefly differ from player.isPlaying().
     */
    boolean playing;     //是否播放歌曲

    /**
     * The item the service treats as current; playSong, broadcastPlayInfo, initData and
     * playPlaylist replace it, and most controls do nothing while it is null.
     */
    MusicItem currentSong;
    /**
     * Static, so it is shared by every instance and by the static helpers; buildYunPlaylist and
     * loadGroupPlaylist replace it with the app's PlaylistManager after saving a new queue.
     */
    public static PlaylistManager playlist = null;

    /**
     * Starts at -1 and is read back from the playlist index in broadcastPlayInfo; onDestroy saves
     * it as the last index unless the current song is looping.
     */
    private int playIndex = -1;
    /**
     * Last known position in milliseconds, updated by seeks, by broadcastPlayInfo while playing
     * and at track end; getCurrentPosition returns it while playState is 23.
     */
    int playPosition;
    /**
     * Persisted through the app's music settings by setShuffle and reloaded in initData;
     * skipToNext and skipToPrevious test it before playMode, so shuffle wins over single-track
     * repeat.
     */
    private boolean shuffle;
    // 播放模式：0 顺序播放，1 列表循环，2 随机播放，3 单曲循环
    int playMode;
    // 播放状态：11 播放中，12 暂停，23 未准备
    int playState = 23;
    // 在线播放默认为不允许2G/3G网络，如果用户同意了，则允许
    boolean mobileAllowed = false;
    boolean busy;
    boolean prepared;
    /**
     * Receives messages with what 1 (next) or 0 (previous) whose obj is the nid of a file already
     * present locally, plus the resume tasks posted from onCompletion.
     */
    public Handler handler = new PlayHandler(this);
    /**
     * Handed to every client in onBind; the app calls the public methods below through it.
     */
    private final IBinder binder = new PlayBinder(this);
    NotificationManager notificationManager = null;
    /**
     * Used as the id for the foreground notification started by startForegroundNotification.
     */
    private static final int NOTIFICATION_ID = Integer.MAX_VALUE - 2;
    private ActionReceiver actionReceiver = null;
    Context context = null;
    AudioPlayer player = null;
    private TelephonyManager telephonyManager = null;
    private PhoneStateListener phoneStateListener = null;
    /**
     * Created lazily in onCreate and used to post the delayed initData message.
     */
    Handler initHandler = null;
    KeyguardManager.KeyguardLock keyguardLock = null;

    private void clearCurrentSong() {
        this.currentSong = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (YunpanApp) getApplication();
        context = this;
        // 对象只会创建一次
        if (player == null) {
            // The player is built once per service instance; the listeners below are attached
            // again on each onCreate so they point at this instance.
            player = new AudioPlayer();
        }
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnBufferingUpdateListener(new BufferingListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        // 通话状态监听
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener(this);
        // Call-state events go to phoneStateListener; the same object is kept in a field so
        // onDestroy can unregister it with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);

        // 广播接收
        actionReceiver = new ActionReceiver(this);
        // One filter covers the notification actions, connectivity changes, the mobile-network
        // choice and screen on/off; all of them go to the same ActionReceiver.
        IntentFilter iFilter = new IntentFilter();
        // 下一首
        iFilter.addAction("com.app.notify.next");
        // 上一首
        iFilter.addAction("com.app.notify.previous");
        // 暂停
        iFilter.addAction("com.app.notify.pause");
        // 播放
        iFilter.addAction("com.app.notify.play");
        // 取消
        iFilter.addAction("com.app.notify.cancel");
        // 网络变化
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 设置2G/3G网络
        iFilter.addAction("com.app.notify.3g_choose");
        // 屏幕点亮
        iFilter.addAction(Intent.ACTION_SCREEN_ON);
        // 屏幕关闭
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // 注册广播
        registerReceiver(actionReceiver, iFilter);

        // 延迟发送 initData 消息
        if (initHandler == null) {
            initHandler = new InitHandler(this);
        }
        if (initHandler != null) {
            // The message carries a bundle whose "play" key is "initData"; it is posted one second
            // (1 * 1000 ms) after creation instead of run inline.
            Bundle bundle = new Bundle();
            bundle.putString("play", "initData");
            Message msg = new Message();
            msg.setData(bundle);
            this.initHandler.sendMessageDelayed(msg, 1 * 1000);
        }
    }

    /**
     * 延迟发送 initData 消息
     */
    private void sendInitMessage() {
        // Posts the same delayed message as onCreate, creating the handler first if needed.
        if (initHandler == null) {
            initHandler = new InitHandler(this);
        }
        if (initHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("play", "initData");
            Message msg = new Message();
            msg.setData(bundle);
            this.initHandler.sendMessageDelayed(msg, 1 * 1000);
        }
    }

    /**
     * 注册通话状态监听和广播接收
     */
    private void registerListeners() {
        // Repeats onCreate's call-state and broadcast registration; the call-state listener
        // created here is not kept in phoneStateListener.
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        telephonyManager.listen(new PhoneStateListener(this), android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
        actionReceiver = new ActionReceiver(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.app.notify.next");
        iFilter.addAction("com.app.notify.previous");
        iFilter.addAction("com.app.notify.pause");
        iFilter.addAction("com.app.notify.play");
        iFilter.addAction("com.app.notify.cancel");
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        iFilter.addAction("com.app.notify.3g_choose");
        iFilter.addAction(Intent.ACTION_SCREEN_ON);
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(actionReceiver, iFilter);
    }

    @Override
    public void onDestroy() {
        // A looping current song saves index 0; otherwise playIndex is saved, which is still -1 if
        // no playlist index has been read yet.
        if (currentSong != null && currentSong.isLooping()) {
            app.getMusicSettings().setLastIndex(0);
        } else {
            app.getMusicSettings().setLastIndex(playIndex);
        }
        notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes every notification this service posted, the playback one included.
            notificationManager.cancelAll();
        }
        if (telephonyManager != null && phoneStateListener != null) {
            // Stops call-state callbacks; the broadcast receiver and the player are let go in
            // release(), not here.
            telephonyManager.listen(phoneStateListener, android.telephony.PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        super.onDestroy();
    }

    /**
     * 解除绑定，即客户端断开链接时，将触发该方法的执行
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Keeps the default result, so no onRebind callback is requested.
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 歌曲播放完之后回调此方法进行下一首的播放
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Position and duration are read before any reset; both are in milliseconds and feed the
        // percentage test below.
        int currPosition = player.getCurrentPosition();
        final int totleLenth = player.getDuration();

        // If the player reports 0, the last stored playPosition is used instead; if it reports a
        // position and playPosition equals the duration, the stored value is used.
        if (currPosition == 0) {
            //0的时候取的上次播放的进度
            currPosition = (playPosition != 0) ? playPosition : 0;
        } else {
            if (playPosition == totleLenth) {
                currPosition = playPosition;
            }
        }

        // On a mobile connection nothing happens unless the user allowed mobile playback, so the
        // track just stops there; other networks go on to the percentage test without that check.
        if (NetworkUtil.is3gConnected()) {
            if (mobileAllowed && currPosition > 0 && totleLenth > 0) {
                // Example: 180000 of 200000 ms gives 0.9, so percent is 90 and the track is
                // treated as finished. 60000 of 200000 gives 30, so a resume task replays from
                // 60000. A zero position or duration skips both branches.
                double d = (double) currPosition / (double) totleLenth;
                int percent = (int) (d * 100);
                // Percent rounds down, so a position under 1% of the duration also counts as an
                // end: 1000 of 200000 gives 0.
                if(percent <= 0 || percent >= 90){
                    handlePlaybackEnd(currPosition);
                }
                else{
                    // 未播放到结尾时再播放一下
                    handler.post(new MobileResumeTask(this, currPosition));
                }
            }
        } else {
            if (currPosition > 0 && totleLenth > 0) {
                double d = (double) currPosition / (double) totleLenth;
                int percent = (int) (d * 100);
                if(percent <= 0 || percent >= 90){
                    handlePlaybackEnd(currPosition);
                }
                else{
                    // 未播放到结尾时再播放一下
                    handler.post(new ResumeTask(this, currPosition));
                }
            }
        }
    }

    /*
     * 处理歌曲播放结束的行为
     */
    private void handlePlaybackEnd(int currPosition) {
        stopAndReset();
        if (playlist != null) {
            // An item with status 4 only keeps the finished position as its progress, and nothing
            // new is started.
            if (currentSong != null && currentSong.getStatus() == 4) {
                playPosition = currPosition;
                currentSong.setProgress(playPosition);
            } else if (playMode == 1) {
                if (playlist != null) {
                    stopAndReset();
                    MusicItem item = null;
                    if (shuffle) {
                        item = playlist.getRandom();
                    } else {
                        item = playlist.moveToNext();
                        if (item == null) {
                            playlist.setCurrentIndex(0);
                            item = playlist.get(0);
                        }
                    }
                    // The outgoing song is marked state 4, not playing, control state 3 before the
                    // new one starts, so list rows stop showing it as active.
                    if (currentSong != null && currentSong != item) {
                        currentSong.setState(4);
                        currentSong.setPlaying(false);
                        currentSong.setControlState(3);
                    }
                    if (item != null) {
                        playSong(item);
                    }
                }
            } else if (playMode == 0) {
                stopAndReset();
                if (shuffle) {
                    if (playlist != null && currentSong != null) {
                        stopAndReset();
                        String nid = currentSong.getNid();

                        // currentDir is set to the current nid first and then overwritten with the
                        // found file's nid, so it names the file about to play.
                        app.currentDir = nid;
                        if (app.getCurrentTag().equals("yunpan")) {
                            YunFile file = app.findNextYunFile(nid);
                            if (file != null) {
                                app.currentDir = file.nid;
                                // With a local copy the playlist gets its path and the handler
                                // plays it by nid; without one the path stays empty and a URL
                                // request starts instead.
                                if (new File(file.getLocalPath()).exists()) {
                                    // 本地获取下一首
                                    buildYunPlaylist(file, file.getLocalPath());
                                    Message msg = new Message();
                                    msg.obj = file.nid;
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } else {
                                    buildYunPlaylist(file, "");
                                    // 在线情况直接获取
                                    fetchYunFileStream(file, context);
                                }
                            }
                        } else {
                            GroupFile file = app.findNextGroupFile(nid);
                            if (file != null) {
                                app.currentDir = file.nid;
                                if (new File(file.getLocalPath()).exists()) {
                                    loadGroupPlaylist(file, file.getLocalPath());
                                    Message msg = new Message();
                                    msg.obj = file.nid;
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } else {
                                    loadGroupPlaylist(file, "");
                                    fetchGroupFileUrl(file, context);
                                }
                            }
                        }
                    }
                } else {
                    if (playlist != null && currentSong != null) {
                        stopAndReset();
                        String nid = currentSong.getNid();
                        app.currentDir = nid;
                        if (app.getCurrentTag().equals("yunpan")) {
                            YunFile file = app.findNextYunFile(nid);
                            if (file != null) {
                                app.currentDir = file.nid;
                                if (new File(file.getLocalPath()).exists()) {
                                    // 本地获取下一首
                                    buildYunPlaylist(file, file.getLocalPath());
                                    Message msg = new Message();
                                    msg.obj = file.nid;
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } else {
                                    buildYunPlaylist(file, "");
                                    // 在线情况直接获取
                                    fetchYunFileStream(file, context);
                                }
                            }
                        } else {
                            // group
                            GroupFile file = app.findNextGroupFile(nid);
                            if (file != null) {
                                app.currentDir = file.nid;
                                if (new File(file.getLocalPath()).exists()) {
                                    loadGroupPlaylist(file, file.getLocalPath());
                                    Message msg = new Message();
                                    msg.obj = file.nid;
                                    msg.what = 1;
                                    handler.sendMessage(msg);

                                } else {
                                    loadGroupPlaylist(file, "");
                                    fetchGroupFileUrl(file, context);
                                }
                            }
                        }
                    }
                }
            } else if (playMode == 2) {
                // 随机播放方式
                String nid = app.currentDir;
                if (app.getCurrentTag().equals("yunpan")) {
                    YunFile file = app.randomYunFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            // 获取url地址
                            buildYunPlaylist(file, "");
                            fetchYunFileStream(file, context);
                        }
                    }
                } else {
                    GroupFile file = app.randomGroupFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileUrl(file, context);
                        }
                    }
                }
            } else if (playMode == 3) {
                playCurrentSong();
            }
        }
        this.busy = false;
    }

    /**
     * 应用程序退出时执行的动作
     */
    public final void exit() {
        // Runs the onDestroy steps directly: it saves the index and drops notifications and the
        // call listener, but does not stop the service.
        onDestroy();
    }

    /**
     * 创建当前播放列表，并广播当前歌曲信息
     *
     * @param file
     */
    public final void buildYunPlaylist(YunFile file, String mPath) {
        // One item per file in yunFileCache, in cache order, each with an empty URL and a cleaned
        // title. Only the item whose nid matches file gets a path. Example: three cached files
        // with file second gives three items, and only the second one has a path.
        ArrayList<MusicItem> items = new ArrayList<MusicItem>();
        for (YunFile f : app.yunFileCache) {
            MusicItem item = new MusicItem();
            item.setUrl("");
            item.setTitle(PathUtils.cleanName(f.getFname()));

            if (f.nid.equals(file.nid)) {
                // The local copy wins when it exists; otherwise mPath is used, which callers pass
                // as "" before streaming.
                if (new File(file.getLocalPath()).exists()) {
                    item.setPath(file.getLocalPath());
                } else {
                    item.setPath(mPath);
                }
            }
            item.setNid(f.nid);

            items.add(item);
        }
        // The queue is saved through the app and then read back, so playlist is the app's manager
        // rather than a local list.
        app.replaceQueueAndSave(items);
        playlist = app.getPlaylistManager();
        // Tells the UI which song is now current; loadGroupPlaylist does not broadcast here.
        broadcastPlayInfo();
    }

    /**
     * 创建当前播放列表
     *
     * @param file
     */
    public static void loadGroupPlaylist(GroupFile file, String mPath) {
        // Builds items from groupFileCache the same way buildYunPlaylist does from yunFileCache.
        ArrayList<MusicItem> items = new ArrayList<MusicItem>();
        for (GroupFile f : app.groupFileCache) {
            MusicItem item = new MusicItem();
            item.setUrl("");
            item.setTitle(PathUtils.cleanName(f.getFname()));
            if (f.nid.equals(file.nid)) {
                if (new File(file.getLocalPath()).exists()) {
                    item.setPath(file.getLocalPath());
                } else {
                    item.setPath(mPath);
                }
            }
            item.setNid(f.nid);
            items.add(item);
        }
        app.replaceQueueAndSave(items);
        playlist = app.getPlaylistManager();
    }

    /**
     * 将歌曲加入播放列表
     *
     * @param song
     */
    private void addToPlaylist(MusicItem song) {
        // Skips a null song and the song already current; anything else is appended, even if
        // already in the list. The playlist is created when missing.
        if (currentSong != song && song != null) {
            if (playlist == null) {
                playlist = new PlaylistManager();
            }
            playlist.add(song);
        }
    }

    /**
     * 根据列表中的位置修改 playlist 当前位置，并播放
     *
     * @param song
     * @param position
     */
    private void playSongAt(MusicItem song, int position) {
        // The previous song is marked stopped only when a different song is chosen, so picking the
        // same row keeps its flags.
        if (currentSong != null) {
            if (currentSong != song) {
                currentSong.setState(4);
                currentSong.setPlaying(false);
                currentSong.setControlState(3);
            }
        }
        // 选中播放更改 playlist 当前位置
        if (playlist != null) {
            // Without a playlist nothing happens; otherwise the index moves to position before
            // playSong starts the item.
            playlist.setCurrentIndex(position);
            playing = true;
            playSong(song);
        }
    }

    /*
     * Play the next song in playlist.
     *
     * @param current
     */
    private void playNextSong(String current) {
        if (playlist != null) {
            stopAndReset();
            // Mode 3 replays the current song; mode 1 uses the playlist's own next; modes 0 and 2
            // look up the item after current. Any other mode leaves item null and nothing plays.
            if (playMode == 3) {
                playCurrentSong();
            } else {
                MusicItem item = null;
                if (playMode == 1) {
                    item = playlist.getNext();
                } else if (playMode == 0) {
                    item = playlist.getNextAfter(current);
                } else if (playMode == 2) {
                    item = playlist.getNextAfter(current);
                }
                if (currentSong != null && currentSong != item) {
                    currentSong.setState(4);
                    currentSong.setPlaying(false);
                    currentSong.setControlState(3);
                }
                if (item != null) {
                    playSong(item);
                }
            }
        }
    }

    /**
     * 设置playmanage列表播放数据
     *
     * @param items
     */
    private static void setPlaylistSongs(List<MusicItem> items) {
        // A null list is ignored; otherwise the items replace the playlist contents, and the
        // playlist is created if missing.
        if (items == null)
            return;

        if (playlist == null) {
            playlist = new PlaylistManager();
        }
        playlist.setItems(items);
    }

    /**
     * 拖动进度条，更新歌曲的播放位置
     *
     * @param pos
     */
    public final void seekTo(int pos) {
        if (player != null) {
            // The position is stored before seeking so getCurrentPosition reports it while the
            // player is unprepared.
            playPosition = pos;
            player.seekTo(pos);
        }
    }

    /**
     * 获取云盘文件的音频地址
     *
     * @param file
     * @param mContext
     */
    private void fetchYunFileUrl(YunFile file, Context mContext) {
        // 显示Buffer view
        sendBroadcast(new Intent("com.app.showbuffer"));

        // No request is sent for a null context or file or an empty nid.
        if (mContext != null && file != null && !TextUtils.isEmpty(file.nid)) {
            Map<String, String> params = new HashMap<String, String>();
            String nid = file.nid;
            params.put("qid", AppConfig.getQid());
            params.put("nid", nid);

            // Requests "MFile.getAudioOutputUrl" with the user's qid and the file nid; YunUrlTask
            // handles the answer. fetchYunFileStream sends the same request.
            new YunUrlTask(this, MusicUrl.class, "MFile.getAudioOutputUrl",
                    params, mContext, file, mContext).execute(new Void[] {});
        }
    }

    /**
     * 获取云盘文件的音频地址
     *
     * @param file
     * @param mContext
     */
    private void fetchYunFileStream(YunFile file, Context mContext) {
        // 显示Buffer view
        sendBroadcast(new Intent("com.app.showbuffer"));

        // Same guard as fetchYunFileUrl: a null context or file, or an empty nid, sends nothing.
        if (mContext != null && file != null && !TextUtils.isEmpty(file.nid)) {
            Map<String, String> params = new HashMap<String, String>();
            String nid = file.nid;
            params.put("qid", AppConfig.getQid());
            params.put("nid", nid);

            new YunUrlTask(this, MusicUrl.class, "MFile.getAudioOutputUrl",
                    params, mContext, file, mContext).execute(new Void[] {});
        }
    }

    /**
     * Fetch group Url 、播放群组文件
     *
     * @param mContext
     * @param httpFile
     */
    private void fetchGroupFileStream(GroupFile httpFile, Context mContext) {
        // 显示Buffer view
        sendBroadcast(new Intent("com.app.showbuffer"));

        // GroupUrlCallback receives the answer for httpFile; with a null file or context the
        // request is skipped but the buffer view was already shown.
        if (httpFile != null && mContext != null) {
            mContext.getApplicationContext();
            // Requests the group file url by gcid, qid, gid and nid, the same request as
            // fetchGroupFileUrl.
            GroupHttpApi.requestFileUrl(mContext,
                    new GroupUrlCallback(this, httpFile, mContext),
                    httpFile.gcid, httpFile.qid, httpFile.gid, httpFile.nid);
        }
    }

    /**
     * 在新线程中播放音频
     *
     * @param song
     */
    private void playInBackground(MusicItem song) {
        // Each call starts a new thread running PlayThread for song; nothing joins or cancels it.
        PlayThread runnable = new PlayThread(this, song);
        new Thread(runnable).start();
    }

    /**
     * 直接更改playlist属性
     *
     * @param newList
     */
    private static void setPlaylistInstance(PlaylistManager newList) {
        // A null list is ignored, so the current playlist stays in place.
        if (newList != null) {
            playlist = newList;
        }
    }

    /**
     * Play the previous song in your playlist.
     */
    private void playPrevSongFor(String current) {
        if (playlist != null) {
            stopAndReset();
            // The stored position is cleared so the previous song starts from its beginning.
            playPosition = 0;
            if (playMode == 3) {
                playCurrentSong();
            } else {
                MusicItem song = null;
                // Mode 1 uses the playlist's own previous; modes 0 and 2 look up the item before
                // current. Unlike playNextSong, the outgoing song's flags are not reset here.
                if (playMode == 1) {
                    song = playlist.getPrevious();
                } else if (playMode == 0) {
                    song = playlist.getPreviousBefore(current);
                } else if (playMode == 2) {
                    song = playlist.getPreviousBefore(current);
                }
                if (song != null) {
                    playSong(song);
                }
            }
        }
    }

    /**
     * 根据list中的position获取播放音乐是第几首，并播放
     *
     * @param position
     */
    private void playSongIndex(int position) {
        if (playlist != null) {
            // A position that get resolves to null leaves the index and the current song
            // unchanged.
            MusicItem file = playlist.get(position);
            if (file != null) {
                playlist.setCurrentIndex(position);
                playSong(file);
            }
        }
    }

    private void playSong(MusicItem item) {
        // State 6 marks the item as active; a player that is still running is paused first, so two
        // tracks never overlap.
        item.setState(6);
        if (player != null && player.isPlaying()) {
            player.pause();
            playState = 12;
        }
        currentSong = item;
        // 当前播放项目，保存到app中
        app.currentDir = currentSong.getNid();

        this.playing = true;
        // restartPlayback only null-checks item; the real work runs on currentSong, which was set
        // just above.
        restartPlayback(item);

        this.currentSong = item;
    }

    private void playFollowingSong(String current) {
        if (playlist != null) {
            stopAndReset();
            MusicItem item = null;

            // Each mode, 3 included, selects the item before current, so this steps backwards
            // instead of replaying.
            if (playMode == 1) {
                item = playlist.getPrevious();
            } else if (playMode == 0) {
                item = playlist.getPreviousBefore(current);
            } else if (playMode == 2) {
                item = playlist.getPreviousBefore(current);
            } else if (playMode == 3) {
                item = playlist.getPreviousBefore(current);
            }
            if (item != null) {
                playSong(item);
            }
        }
    }

    /**
     * 加载当前歌曲文件并播放
     */
    private void loadCurrentSongFile() {
        String dir = app.currentDir;

        // The yunpan tag picks the personal file cache; any other tag uses the group cache, looked
        // up by the nid in app.currentDir.
        if (app.getCurrentTag().equals("yunpan")) {
            YunFile file = app.findYunFileById(dir);
            if (file != null) {
                app.currentDir = file.nid;
                if (new File(file.getLocalPath()).exists()) {
                    buildYunPlaylist(file, file.getLocalPath());
                    Message msg = new Message();
                    msg.obj = file.nid;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    buildYunPlaylist(file, "");
                    // For a yunpan file without a local copy on a mobile network, no URL is
                    // fetched unless the user allowed it, so nothing plays.
                    if (NetworkUtil.is3gConnected()) {
                        // 在线播放默认为不允许2G/3G网络，如果用户同意了，则允许
                        if (mobileAllowed)
                            fetchYunFileStream(file, this.context);
                    } else {
                        fetchYunFileStream(file, this.context);
                    }
                }
            }
        } else {
            GroupFile file = app.findGroupFileByNid(dir);
            if (file != null) {

                app.currentDir = file.nid;
                if (new File(file.getLocalPath()).exists()) {
                    loadGroupPlaylist(file, file.getLocalPath());
                    Message msg = new Message();
                    msg.obj = file.nid;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    loadGroupPlaylist(file, "");
                    // Same rule as the yunpan branch, as one test: fetch when not on a mobile
                    // network, or when mobile playback is allowed.
                    if (!NetworkUtil.is3gConnected() || mobileAllowed) {
                        // 在线播放默认为不允许2G/3G网络，如果用户同意了，则允许
                        fetchGroupFileUrl(file, this.context);
                    }
                }
            }
        }
    }

    // restart play
    private void restartPlayback(MusicItem song) {
        // The song is only null-checked; resumePlayback works on currentSong. Exceptions are
        // printed and leave the service marked not playing.
        if (song != null) {
            try {
                resumePlayback();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed resume marks the service unprepared and not playing, and the UI is told
                // through broadcastPlayState.
                playing = false;
                playState = 23;
                broadcastPlayState();
            }
        }
    }

    /**
     * 随机获取一首歌曲并播放
     *
     * @param nid
     */
    private void fetchSongUrl(String nid) {
        // Picks a random file related to nid from the cache of the current tag, then plays it
        // locally or fetches its URL as skipToNext does.
        if (app.getCurrentTag().equals("yunpan")) {
            YunFile file = app.randomYunFile(nid);
            if (file != null) {
                app.currentDir = file.nid;
                if (new File(file.getLocalPath()).exists()) {
                    buildYunPlaylist(file, file.getLocalPath());
                    Message msg = new Message();
                    msg.obj = file.nid;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    buildYunPlaylist(file, "");
                    // 在线情况直接获取
                    fetchYunFileStream(file, this.context);
                }
            }
        } else {
            GroupFile file = app.randomGroupFile(nid);
            if (file != null) {
                app.currentDir = file.nid;
                if (new File(file.getLocalPath()).exists()) {
                    loadGroupPlaylist(file, file.getLocalPath());
                    Message msg = new Message();
                    msg.obj = file.nid;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    loadGroupPlaylist(file, "");
                    fetchGroupFileUrl(file, this.context);
                }
            }
        }
    }

    /**
     * Fetch group Url 、播放群组文件
     *
     * @param mContext
     * @param httpFile
     */
    private void fetchGroupFileUrl(GroupFile httpFile, Context mContext) {
        // 显示Buffer view
        sendBroadcast(new Intent("com.app.showbuffer"));

        // Same group URL request as fetchGroupFileStream, with the buffer view shown first.
        if (httpFile != null && mContext != null) {
            mContext.getApplicationContext();
            GroupHttpApi.requestFileUrl(mContext,
                    new GroupUrlCallback(this, httpFile, mContext),
                    httpFile.gcid, httpFile.qid, httpFile.gid, httpFile.nid);
        }
    }

    /**
     * 初始化播放数据：播放列表、播放模式和随机播放设置
     */
    public final void initData() {
        // With a non-empty list playIndex becomes 0. The player is prepared again only when the
        // current song's path differs from the path of the item at app.currentDir.
        if (playlist == null) {
            // The app's playlist is used only when none is set yet; an existing one is kept.
            playlist = app.getPlaylistManager();
        }
        int listNumber = playlist.getListCount();
        if (listNumber != 0) {
            playIndex = 0;
            // 更新 index currentSong 的数据
            if (playIndex != -1) {
                String dir = app.currentDir;
                if (currentSong != null) {
                    MusicItem item = playlist.findByNid(dir);

                    // TextUtils.equals treats two null paths as equal, so the player is prepared
                    // again only when the path actually changed.
                    if (item != null && !TextUtils.equals(currentSong.getPath(), item.getPath())) {
                        currentSong = playlist.findByNid(dir);
                        if (currentSong != null) {
                            preparePlayer();
                        }
                    }
                }
            }
        }
        // 获取播放模式
        playMode = app.getMusicSettings().getPlayMode();
        shuffle = app.getMusicSettings().isShuffle();
        if (shuffle) {
            if (playlist != null) {
                // With shuffle on, the playlist's shuffle order is rebuilt before the first random
                // pick.
                playlist.setShuffle(shuffle);
                playlist.resetShuffle();
            }
        }
        // 状态栏通知
        notificationManager = (NotificationManager) getSystemService("notification");
    }

    /**
     * 设置播放模式并保存
     */
    public final void setPlayMode(int mode) {
        this.playMode = mode;
        app.getMusicSettings().setPlayMode(mode);
    }

    /**
     * 广播当前歌曲信息，并更新状态栏通知
     */
    final void broadcastPlayInfo() {
        if (currentSong == null) {
            // Without a current song the playlist is reloaded from the app so the lookup below can
            // find one.
            playlist = app.getPlaylistManager();
        }
        if (playlist != null) {

            // The current song follows app.currentDir when the playlist has it. The playlist index
            // is then set to that item's position, or 0 without it, and playIndex is read back
            // from it.
            MusicItem item = playlist.findByNid(app.currentDir);
            int index = 0;
            if (item != null) {
                currentSong = item;
                // Items are compared by identity, so only the exact object returned by findByNid
                // matches. With no match, index stays 0.
                for (int i = 0; i < playlist.getListCount(); i++) {
                    if (playlist.get(i) == item) {
                        index = i;
                        break;
                    }
                }
            }
            playlist.setCurrentIndex(index);
        }
        if (currentSong != null) {
            // If the player holds a different URL than the current song, the state drops to 23 so
            // the next resume prepares again instead of starting the old source.
            if (!this.currentSong.getUrl().equals(this.player.getUrl())) {
                this.playState = 23;
            }
            if (playlist != null) {
                playIndex = playlist.getCurrentIndex();
            }
            // The update carries the song, the playing flag, the position in ms and the list
            // index; playTime is refreshed from the player only while it is playing.
            Intent intent = new Intent("com.app.updateinfo");
            intent.putExtra("playMusicInfo", currentSong);
            intent.putExtra("playState", playing);
            if (player.isPlaying()) {
                playPosition = player.getCurrentPosition();
            }
            intent.putExtra("playTime", playPosition);
            intent.putExtra("position", playIndex);
            this.sendBroadcast(intent);
            // 更新状态栏通知
            notificationManager = (NotificationManager) this
                    .getSystemService(Service.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Notification errors are printed and dropped so the broadcast above still counts.
                try {
                    NotificationHelper.updateNotification(this.context,
                            this.playing, this.currentSong, notificationManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 准备媒体资源
     *
     * @return
     */
    private boolean preparePlayer() {
        boolean success = false;
        if(this.currentSong == null){
            return success;
        }
        try {
            // The player is reset before setting the data source; preparation is async and is
            // reported through the PreparedListener set in onCreate.
            player.reset();
            String path = currentSong.getPath();
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 2g/3g网络。如果没有同意，直接不进行异步操作
            if (!NetworkUtil.is3gConnected()) {
                this.player.prepareAsync();
            } else {
                if(mobileAllowed){
                    this.player.prepareAsync();
                }
                else{
                    return success;
                }
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /*
     * Prepare the current song in the service.
     */
    private void prepareIfNeeded() {
        if (this.currentSong != null) {
            preparePlayer();
        }
    }

    /**
     * 准备播放，并显示播放相关控件
     */
    private void prepareAndNotify() {
        // Starts async preparation, then broadcasts song info even if preparation failed or was
        // skipped.
        preparePlayer();
        broadcastPlayInfo();
    }

    /**
     * Update UI information
     */
    private void broadcastPlayState() {
        // Tells the play button the new state through "com.app.playbuttonstate", then redraws the
        // notification with the same flag.
        Intent intent = new Intent();
        intent.setAction("com.app.playbuttonstate");
        intent.putExtra("PlayState", this.playing);
        this.sendBroadcast(intent);

        notificationManager = (NotificationManager) this
                .getSystemService(Service.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                NotificationHelper.updateNotification(this.context,
                        this.playing, this.currentSong, notificationManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final MusicItem getCurrentItem() {
        return this.currentSong;
    }

    /**
     * With the list already playing and its first item current, a tap toggles play and pause.
     * Otherwise the list replaces the playlist and starts from item 0.
     */
    public final void playPlaylist(PlaylistManager list) {
        if (list == null) return;

        if (playlist != null) {
            // Shuffle is turned off on the old playlist here and turned on again for the new one
            // at the end if the setting is on.
            playlist.setShuffle(false);
        }

        if (playlist != list) {
            stopAndReset();
        } else {
            // Same list and its first item is current: this is the toggle case.
            if (playlist != null
                    && this.currentSong == list.get(0)) {
                // 如果是正在播放的歌曲，并且是列表第一首，那么点击时切换播放状态
                if (this.currentSong != null && this.player != null) {
                    // Playing pauses (12), paused starts again (11), unprepared (23) prepares and
                    // broadcasts.
                    if (this.player.isPlaying()) {
                        this.player.pause();
                        this.playState = 12;
                        this.playing = false;
                        this.broadcastPlayState();
                    } else if (this.playState == 12) {
                        this.player.start();
                        this.playState = 11;
                        this.playing = true;
                        this.broadcastPlayState();
                    } else if (this.playState == 23) {
                        this.prepareAndNotify();
                    }
                }
                MusicItem item = playlist.get(0);
                // The first item's state flips between 6 (active) and 4 (stopped) so its row
                // follows the toggle.
                if (item.getState() == 6) {
                    item.setState(4);
                    item.setPlaying(false);
                } else {
                    item.setState(6);
                    item.setControlState(2);
                    item.setPlaying(true);
                }
                this.currentSong = item;
                return;
            }
        }

        playlist = list;
        // 选中播放更改 playlist 当前位置
        MusicItem song = list.get(0);
        if (song != null) {
            // A different current song is stopped and marked inactive before the new list's first
            // item takes over, and playIndex goes back to 0.
            if (this.currentSong != null && this.currentSong != song) {
                stopAndReset();
                this.playIndex = 0;
                this.currentSong.setState(4);
                this.currentSong.setPlaying(false);
                this.currentSong.setControlState(3);

                this.currentSong = song;
            }

            playlist.setCurrentIndex(0);
            this.playSong(song);
        }
        if (this.shuffle) {
            playlist.setShuffle(this.shuffle);
            playlist.resetShuffle();
        }
    }

    /**
     * 获取播放模式
     */
    public final int getPlayMode() {
        return this.playMode;
    }

    /**
     * 是否开启了随机播放
     */
    public final boolean isShuffle() {
        return this.shuffle;
    }

    public final void setShuffle(boolean firstCheck) {
        this.shuffle = firstCheck;
        // The choice is saved, and turning it on rebuilds the playlist's shuffle order; turning it
        // off changes only the flag and the setting here.
        app.getMusicSettings().setShuffle(firstCheck);
        // 设置随机播放时，开启 playlist 中重置
        if (shuffle) {
            if (playlist != null) {
                playlist.setShuffle(firstCheck);
                playlist.resetShuffle();
            }
        }
    }

    /**
     * 获取当前歌曲的 nid
     */
    public final String getCurrentNid() {
        // currentSong must be set before this is called.
        return currentSong.getNid();
    }

    /**
     * Pause or Continue
     */
    private void togglePlayPause() {
        // From 11 it pauses, from 12 it starts, from 23 it prepares; it needs both a current song
        // and a player.
        if ((currentSong != null) && (player != null)) {
            if (player.isPlaying()) {
                player.pause();
                playState = 12;
                playing = false;
                broadcastPlayState();
            } else if (playState == 12) {
                player.start();

                playState = 11;
                playing = true;
                broadcastPlayState();
            } else if (playState == 23) {
                prepareAndNotify();
            }
        }
    }

    /**
     * 暂停播放
     */
    public final void requestPause() {
        // Sends op 12 to this service, which onStart turns into pausePlayback; the flag and button
        // state are updated at once, before that intent is handled.
        Intent intent = new Intent(this, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 12);
        this.startService(intent);

        this.playing = false;
        this.broadcastPlayState();
    }

    /**
     * 重置播放器并重新加载当前歌曲
     */
    public final void reloadCurrentSong() {
        player.reset();
        // Resets the player first so the lookup by app.currentDir starts from a clean source.
        loadCurrentSongFile();
    }

    /**
     * 恢复播放
     */
    final void resumePlayback() {
        if ((currentSong != null) && (player != null)) {
            // Matching URLs mean the loaded source is right, so the buffer view is hidden and the
            // state decides what to do next. A mismatch drops the old source, marks the state 23
            // and prepares again.
            if (currentSong.getUrl().equals(player.getUrl())) {
                // 隐藏Buffer View
                sendBroadcast(new Intent("com.app.dismissbuffer"));
            } else {
                pausePlayback();
                broadcastPlayState();
                player.reset();
                player.setUrl("");
                playState = 23;
                prepareAndNotify();
                return;
            }

            // From 12 it starts; playing then follows what the player reports, not the request.
            // From 23 it prepares. From 11 it does nothing.
            if (playState == 12) {
                player.start();
                playState = 11;

                if(player.isPlaying()){
                    this.playing = true;
                }
                else{
                    this.playing = false;
                }
                broadcastPlayState();
            } else if (playState == 23) {
                prepareAndNotify();
            }
        }
    }

    /**
     * 暂停播放
     */
    final void pausePlayback() {
        // Acts only when the player is actually playing; it also removes every notification.
        if (player != null && player.isPlaying()) {
            player.pause();
            playState = 12;
            playing = false;
            broadcastPlayState();

            // Cancel Notifications
            notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }
    }

    /**
     * Stop and reset Player
     */
    final void stopAndReset() {
        if (player != null) {
            // The URL is cleared even when the player is idle, so a later URL comparison sees no
            // loaded source; stop and reset run only on a playing player.
            player.setUrl("");
        }
        if (this.player != null && this.player.isPlaying()) {
            this.player.stop();
            this.player.reset();
            this.player.setUrl("");
        }

        // The state becomes 23 in every case, so the next resume prepares again.
        this.playState = 23;
        this.playing = false;
    }

    /**
     * PAUSED if player is in PLAY STATE
     */
    final private void pauseIfPlaying() {
        // Pauses without changing the playing flag or broadcasting, unlike pausePlayback.
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
            this.playState = 12;
        }
    }

    /**
     * Start playing
     */
    final void playCurrentSong() {
        if (currentSong != null) {
            playSong(currentSong);
        }
    }

    /**
     * Play the previous song in your playlist.
     */
    final void skipToPrevious() {
        // The target file is a random one when shuffle is on, the same file in mode 3, otherwise
        // the previous file in the cache. Handler messages use what=0.
        if (this.currentSong != null) {
            stopAndReset();
            String nid = this.currentSong.getNid();
            if (app.getCurrentTag().equals("yunpan")) {
                // Shuffle is tested before playMode, so with shuffle on mode 3 does not repeat the
                // track.
                if (shuffle) {
                    YunFile file = app.randomYunFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            // A remote yunpan file goes through fetchYunFileUrl here, a group file
                            // through fetchGroupFileStream.
                            buildYunPlaylist(file, "");
                            // 在线情况直接获取
                            fetchYunFileUrl(file, this.context);
                        }
                    }
                } else if (playMode == 3) {
                    YunFile file = app.findYunFileById(nid);

                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            buildYunPlaylist(file, "");
                            // 在线情况直接获取
                            fetchYunFileUrl(file, this.context);
                        }

                    }
                } else {
                    YunFile file = app.findPreviousYunFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            // 本地获取上一首
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            buildYunPlaylist(file, "");
                            // 在线情况直接获取
                            fetchYunFileUrl(file, this.context);
                        }
                    }
                }
            } else {
                if (shuffle) {
                    GroupFile file = app.randomGroupFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileStream(file, this.context);
                        }
                    }
                } else if (playMode == 3) {
                    GroupFile file = app.findGroupFileByNid(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileStream(file, this.context);
                        }
                    }
                } else {
                    GroupFile file = app.findPreviousGroupFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileStream(file, this.context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Play the next song in playlist.
     */
    final void skipToNext() {
        // Mirrors skipToPrevious with the next file and what=1; remote files go through
        // fetchYunFileStream or fetchGroupFileUrl.
        if (this.currentSong != null) {
            stopAndReset();
            String nid = this.currentSong.getNid();
            if (app.getCurrentTag().equals("yunpan")) {
                if (shuffle) {
                    YunFile file = app.randomYunFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            // 本地获取下一首
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            buildYunPlaylist(file, "");
                            // 在线情况直接获取
                            fetchYunFileStream(file, this.context);
                        }
                    }
                } else if (playMode == 3) {
                    YunFile file = app.findYunFileById(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            buildYunPlaylist(file, "");
                            // 在线情况直接获取
                            fetchYunFileStream(file, this.context);
                        }
                    }
                } else {
                    YunFile file = app.findNextYunFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            // 本地获取下一首
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            buildYunPlaylist(file, "");
                            // 在线情况直接获取
                            fetchYunFileStream(file, this.context);
                        }
                    }
                }
            } else {
                if (shuffle) {
                    GroupFile file = app.randomGroupFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileUrl(file, this.context);
                        }
                    }
                } else if (playMode == 3) {
                    GroupFile file = app.findGroupFileByNid(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileUrl(file, this.context);
                        }
                    }
                } else {
                    GroupFile file = app.findNextGroupFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileUrl(file, this.context);
                        }
                    }
                }
            }
        }
    }

    /*
     * Play the next song in your playlist.
     */
    private void playNextByShuffle() {

        // Without a playlist nothing is stopped or started.
        if (playlist == null)
            return;

        stopAndReset();

        MusicItem item = null;

        if (shuffle) {
            // A random item with shuffle on; otherwise the next one, wrapping to index 0 when the
            // list runs out. Example: at the last of 5 items moveToNext gives null and index 0
            // plays.
            item = playlist.getRandom();
        } else {
            item = playlist.moveToNext();
            if (item == null) {
                playlist.setCurrentIndex(0);
                item = playlist.get(0);
            }
        }

        if (currentSong != null && currentSong != item) {
            currentSong.setState(4);
            currentSong.setPlaying(false);
            currentSong.setControlState(3);
        }
        if (item != null) {
            playSong(item);
        }
    }

    // 停止当前播放并加载下一首
    private void restartCurrentSong() {
        stopAndReset();

        // Both branches of this test do the same lookup of the file after the current nid, so
        // shuffle does not change the result.
        if (this.shuffle) {
            if (playlist != null && currentSong != null) {
                stopAndReset();
                String nid = currentSong.getNid();

                app.currentDir = nid;
                if (app.getCurrentTag().equals("yunpan")) {
                    YunFile file = app.findNextYunFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            // 本地获取下一首
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            buildYunPlaylist(file, "");
                            // 在线情况直接获取
                            fetchYunFileStream(file, this.context);
                        }
                    }
                } else {
                    GroupFile file = app.findNextGroupFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileUrl(file, this.context);
                        }
                    }
                }
            }
        } else {
            if (playlist != null && currentSong != null) {
                stopAndReset();
                String nid = currentSong.getNid();

                app.currentDir = nid;
                if (app.getCurrentTag().equals("yunpan")) {
                    YunFile file = app.findNextYunFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            // 本地获取下一首
                            buildYunPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            buildYunPlaylist(file, "");
                            // 在线情况直接获取
                            fetchYunFileStream(file, this.context);
                        }
                    }
                } else {
                    GroupFile file = app.findNextGroupFile(nid);
                    if (file != null) {
                        app.currentDir = file.nid;
                        if (new File(file.getLocalPath()).exists()) {
                            loadGroupPlaylist(file, file.getLocalPath());
                            Message msg = new Message();
                            msg.obj = file.nid;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            loadGroupPlaylist(file, "");
                            fetchGroupFileUrl(file, this.context);
                        }
                    }
                }
            }
        }
    }

    private void startForegroundNotification() {
        // Marks the service foreground with an empty Notification under NOTIFICATION_ID.
        startForeground(NOTIFICATION_ID, new Notification());
    }

    // ----------------------------------------------------------------------
    // Calls from YunpanApp, which holds the bound service
    // ----------------------------------------------------------------------

    public final boolean isPlaying() {
        // Reports the player itself, not the playing flag.
        return player != null && player.isPlaying();
    }

    public final int getCurrentPosition() {
        // While unprepared (23) the stored playPosition is returned instead of asking the player.
        // Example: after seekTo(30000) in state 23 this returns 30000.
        return player != null && playState != 23 ? player.getCurrentPosition() : playPosition;
    }

    /**
     * Plays the songs of list, from its first one.
     */
    public final void setPlaylist(Playlist list) {
        // A null or empty list is ignored; otherwise its items go into a new manager. That object
        // is never the current playlist, so playPlaylist stops playback and starts from the first
        // item.
        if (list != null && list.size() > 0) {
            PlaylistManager manager = new PlaylistManager();
            manager.setItems(list.getItems());
            playPlaylist(manager);
        }
    }

    /**
     * true plays on, false pauses.
     */
    public final void setPlayingState(boolean value) {
        // true resumes through the URL check in resumePlayback; false pauses and drops the
        // notifications.
        if (value) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }

    /**
     * Stops playback and lets go of the player and the receivers before the app unbinds.
     */
    public final void release() {
        // Stops playback, unregisters the broadcast receiver once (the field is nulled), and
        // releases the player's resources.
        stopAndReset();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        player.release();
    }

    /**
     * 客户端调服务端的入口
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A restart without an intent, or an intent without an "op" extra, does nothing.
        if (intent == null) {
            return;
        }
        int op = intent.getIntExtra("op", -1);
        if (op == -1){
            return;
        }
        switch (op) {
            case 11: {
                // With a URL loaded, playback resumes; with none, the current song is looked up
                // again and loaded.
                if (player.getUrl() != null && !player.getUrl().equals("")) {
                    this.resumePlayback();
                } else {
                    this.reloadCurrentSong();
                }
                break;
            }
            case 12: {
                this.pausePlayback();
                break;
            }
            case 14: {
                // A missing "progress" extra seeks to 0.
                int position = intent.getIntExtra("progress", 0);
                if (this.player != null) {
                    this.playPosition = position;
                    this.player.seekTo(position);
                }
                break;
            }
            case 15: {
                 this.skipToNext();
                break;
            }
            case 16: {
                 this.skipToPrevious();
                break;
            }
            case 18: {
                // Song info is broadcast first so currentSong follows app.currentDir before
                // resuming.
                this.broadcastPlayInfo();
                this.resumePlayback();
                break;
            }
            case 19: {
                // Sets the mode for this session only; unlike setPlayMode it is not saved to
                // settings.
                this.playMode = intent.getIntExtra("playmode", 0);
                break;
            }
            case 24: {
                // Acts only when nothing is playing; a playing track ignores this op.
                if (!player.isPlaying()) {
                    player.reset();
                    player.setUrl("");
                    // The player is not playing here, so pausePlayback changes nothing; the
                    // cancelAll below removes the notification.
                    this.pausePlayback();
                    // Cancel Notifications
                    notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                    ((YunpanApp) getApplication())
                            .releaseMusicService();
                }
                break;
            }
            case 25: {
                // Pauses whatever is playing, removes the notifications and asks the app to
                // release the service.
                this.pausePlayback();
                // Cancel Notifications
                notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                ((YunpanApp) getApplication())
                        .releaseMusicService();
                break;
            }
            case 26: {
                // Same as op 11 with no URL loaded: reset and load the current file again.
                this.reloadCurrentSong();
                break;
            }
            default:
                break;
        }
    }

}
