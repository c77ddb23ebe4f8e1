/*
 * Holds process-wide state for a cloud-drive client and hands calls from screens on to two bound
 * services, transfers and music playback. While a service is not bound, these calls return an
 * empty list, zero or null, or do nothing. onCreate must run first: it sets the static instance,
 * fills the folder-name map, registers one receiver for connectivity and battery broadcasts, and
 * starts binding the transfer service. DAO objects and SharedPreferences handles are created on
 * first use and cached; logout, clearUserState and resetCaches null some of them so the next
 * getter builds fresh ones for the next user. Open screens are tracked so logout and account
 * switches can finish them.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.RecordDbHelper;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.TaskCache;
import com.qihoo.yunpan.db.dao.TrendDao;
import com.qihoo.yunpan.db.dao.UploadTaskDao;
import com.qihoo.yunpan.db.dao.UserConstantDao;
import com.qihoo.yunpan.db.dao.model.CompressFileInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;
import com.qihoo.yunpan.db.dao.model.UserConstantInfo;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.db.group.dao.CacheTaskDao;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.db.group.dao.GroupInfoDao;
import com.qihoo.yunpan.fragment.AllFileFrag;
import com.qihoo.yunpan.fragment.MoreFrag;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.autobackup.AutoBackupLogic;
import com.qihoo.yunpan.musicplayer.model.BaseMusicItem;
import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.musicplayer.model.Playlist;
import com.qihoo.yunpan.musicplayer.model.PlaylistManager;
import com.qihoo.yunpan.musicplayer.service.MusicPlayService;
import com.qihoo.yunpan.musicplayer.util.AlbumArtLoader;
import com.qihoo.yunpan.musicplayer.util.ImageLoader;
import com.qihoo.yunpan.musicplayer.util.PlaySettings;
import com.qihoo.yunpan.service.DownloadListener;
import com.qihoo.yunpan.service.TransferServiceConnection;
import com.qihoo.yunpan.service.TransferService;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.StorageHelper;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo360.accounts.QihooAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class YunpanApp extends Application {
    /**
     * Assigned at the start of onCreate. Before that, getInstance and getApp return null and
     * getAppContext throws NullPointerException.
     */
    private static Application instance;
    public static final String TAG = "YunpanApp";
    public static ArrayList<YunFile> allYunFiles = new ArrayList();
    public static ArrayList<GroupFile> allGroupFiles = new ArrayList();
    /**
     * Set in onCreate to the screen width divided by pageDivisor using integer division. For
     * example, a 1080-pixel-wide screen gives 1080 / 3 = 360.
     */
    public static int itemsPerPage = 0;
    public static int pageDivisor = 3;
    private YunReceiver networkReceiver;
    /**
     * Only the main screen is kept here. addActivity puts a MainActivity into this field and never
     * into activities, and closeMainActivity finishes it and sets the field to null.
     */
    YunActivity mainActivity;
    private Button button;
    /**
     * Cached DAO fields. Each is created by its getter on first use and rebuilt after being
     * nulled. Logout, clearUserState and resetCaches null only part of them: the group DAOs,
     * fileInfoDao and mediaDao are never cleared.
     */
    private TaskCache albumDao;
    private UploadTaskDao transferDao;
    private GroupFileDao groupFileDao;
    private UploadTaskDao historyDao;
    private GroupInfoDao groupDao;
    private CacheTaskDao groupTaskDao;
    private GroupInfoDao groupMemberDao;
    private TrendDao fileInfoDao;
    private UserConstantDao userDao;
    private CacheDao fileDao;
    private UploadTaskDao backupDao;
    private TaskCache taskDao;
    private UserConstantDao shareDao;
    private RecordDbHelper recordDao;
    private MediaBackupDao mediaDao;
    private DialogUtils networkHelper;
    private ExecutorService executor;
    private TransferServiceConnection transferConnection;
    private TransferService transferService;
    /**
     * Time in milliseconds of the last bindService call that returned true. getTransferService
     * uses it to keep rebind attempts more than 2000 ms apart.
     */
    private long lastBindTime;
    /**
     * Created in onCreate. setLogicEnabled, isLogicReady and registerAutoBackup use it without a
     * null check, so they must not run before onCreate.
     */
    public AutoBackupLogic logic;
    /** The same object as logic (the name transfer/service callers use). */
    public AutoBackupLogic autoBackupManager;
    public SharedPreferences userPreferences;
    public SharedPreferences defaultPreferences;
    /**
     * Maps lowercase source-folder names to display labels read from string resources. It is
     * filled with the same nine entries by onCreate and by loadFolderNames.
     */
    public HashMap<String, String> folderNames;
    public boolean hasPendingSync;
    /** Battery state from the last battery broadcast (YunReceiver): charging, and the level in percent. */
    public boolean charging;
    public int batteryLevel;
    public boolean isReady;
    /**
     * Open screens other than the main one, in the order they were added. removeActivity changes
     * the list inside a synchronized block on the list; addActivity adds without one.
     */
    ArrayList<YunActivity> activities = new ArrayList();
    public ArrayList<String> selectedPaths = new ArrayList();
    public LinkedHashMap<String, PhotoAlbum> photoAlbums = new LinkedHashMap();
    public HashMap<String, File> localFiles = new LinkedHashMap();
    public LinkedHashMap<String, UserConstantInfo> userConstants = new LinkedHashMap();
    private boolean active = false;
    /**
     * The same handler receives what-code 1 from postSyncMessage and what-code 2 from
     * scheduleHandlerMessages, and it is passed to SyncRunnable by startSyncThread.
     */
    public Handler handler = new AppHandler(this);
    private final int bindTimeout;
    /**
     * Set to true by postSyncMessage and to its argument by setSyncActive, and read by
     * isSyncActive. It is an AtomicBoolean, so any thread sees the latest value.
     */
    private AtomicBoolean syncActive;
    /**
     * Starts true in the constructor and is set to true again by logout. The code shown here never
     * sets it to false.
     */
    public AtomicBoolean loggedOut;
    public int maxTasks;
    public Context appContext;
    private PlaySettings musicSettings;
    /**
     * The current play queue. replaceQueueAndSave and replaceMainPlaylist fill and persist it,
     * addToHistory inserts at its front, and getPlaylistManager wraps its items.
     */
    private Playlist musicPlaylist;
    /**
     * The *List fields are what the file screens show. The *Cache fields are what the next,
     * previous, random and lookup methods search. Their setters replace the contents in place, so
     * references to these list objects held elsewhere see the new files.
     */
    public ArrayList<YunFile> yunFileList;
    public ArrayList<YunFile> yunFileCache;
    public ArrayList<GroupFile> groupFileList;
    public ArrayList<GroupFile> groupFileCache;
    public ArrayList<MusicItem> musicList;
    /**
     * Receives up to 30 items copied from musicPlaylist whenever the queue is replaced and saved.
     */
    private Playlist recentPlaylist;
    private final int maxRecentSize;
    private String lastPlayedKey;
    private Playlist favoritePlaylist;
    private final int maxHistorySize;
    public List<Activity> startedActivities;
    private Playlist playlistListener;
    /**
     * Null until the music service is bound. Every music helper here checks it and returns 0,
     * false or null, or does nothing, while it is null.
     */
    MusicPlayService musicService;
    private ServiceConnection musicConnection;
    private ServiceConnection spareConnection;
    private boolean bindingTransfer;
    private String lastAccount;
    private String lastToken;
    private String lastUserName;
    private Playlist queueListener;
    private int playMode;
    private boolean initialized;
    public String currentDir;
    private Playlist playingListener;
    private String currentTag;
    private ImageLoader imageLoader;

    /**
     * All defaults are set here rather than in the field declarations. maxRecentSize and
     * maxHistorySize are 30, the same limit passed as a literal to copyLimited when the queue is
     * replaced.
     */
    public YunpanApp() {
        this.bindTimeout = 2000;
        this.syncActive = new AtomicBoolean();
        this.loggedOut = new AtomicBoolean(true);
        this.maxTasks = 100;
        this.appContext = null;
        this.musicSettings = null;
        this.musicPlaylist = new Playlist();
        this.yunFileList = new ArrayList();
        this.yunFileCache = new ArrayList();
        this.groupFileList = new ArrayList();
        this.groupFileCache = new ArrayList();
        this.musicList = new ArrayList();
        this.recentPlaylist = new Playlist();
        this.maxRecentSize = 30;
        this.lastPlayedKey = "tapnow_lastplaymusic";
        this.favoritePlaylist = new Playlist();
        this.maxHistorySize = 30;
        this.startedActivities = new LinkedList();
        this.playlistListener = new Playlist();
        this.musicService = null;
        this.musicConnection = null;
        this.spareConnection = null;
        this.bindingTransfer = false;
        this.lastAccount = "";
        this.lastToken = "";
        this.lastUserName = "";
        this.queueListener = new Playlist();
        this.playMode = 0;
        this.initialized = false;
        this.currentDir = "";
        this.playingListener = new Playlist();
        this.currentTag = "";
        this.imageLoader = new ImageLoader();
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Returns the base context of the running instance. It throws NullPointerException if called
     * before onCreate has set instance.
     */
    public static Context getAppContext() {
        return instance.getBaseContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so objects built later in this method that call getInstance or
        // getApp receive this object rather than null.
        instance = this;
        this.appContext = this.getApplicationContext();
        // AlbumArtLoader keeps the application context in a static field, so it must be set before
        // any album art is requested.
        AlbumArtLoader.context = this.getApplicationContext();
        this.musicSettings = new PlaySettings(this.appContext);
        // folderNames has no initializer, so the first caller creates the map.
        if (this.folderNames == null) {
            this.folderNames = new HashMap();
        }

        // Several folders share one label: "camera", "100media" and "100andro" read the same
        // resource, and so do "qq_images" and "qqsavedimages". Albums from those folders therefore
        // show under one name.
        this.folderNames.put("camera", this.getString(2131296494));
        this.folderNames.put("100media", this.getString(2131296494));
        this.folderNames.put("100andro", this.getString(2131296494));
        this.folderNames.put("qq_images", this.getString(2131296495));
        this.folderNames.put("qqsavedimages", this.getString(2131296495));
        this.folderNames.put("path", this.getString(2131296496));
        this.folderNames.put("netease_down_pic", this.getString(2131296497));
        this.folderNames.put("screenshots", this.getString(2131296498));
        this.folderNames.put("360yunpan", this.getString(2131296499));
        // Fills AppConfig.folderNameMap from the user preferences. startAutoBackup later uses that
        // map's keys to choose which albums to back up.
        this.loadPreferenceMap();
        this.registerNetworkReceiver();
        // The connection must exist before bindTransferService, because bindService is given this
        // object.
        this.transferConnection = new TransferServiceConnection();
        // lastBindTime is set only when the bind call succeeds. If the first bind fails,
        // lastBindTime stays 0, so the first getTransferService call sees more than 2000 ms
        // elapsed and tries again at once.
        if (this.bindTransferService()) {
            this.lastBindTime = System.currentTimeMillis();
        }

        // The auto-backup logic is built with this app, and the same object is published under
        // both field names.
        this.logic = new AutoBackupLogic(this);
        this.autoBackupManager = this.logic;
        itemsPerPage = SystemUtils.getScreenInfo().width / pageDivisor;
        // Configures the account service with a local account store and with the app id, key and
        // secret taken from AppConfig.
        com.qihoo360.accounts.svc.ServiceConfig.setStore(new com.qihoo360.accounts.svc.LocalAccountStore());
        com.qihoo360.accounts.svc.ServiceConfig.setAuthParts(AppConfig.accountsAppId, AppConfig.accountsAppKey, AppConfig.accountsAppSecret);
        com.qihoo360.accounts.svc.ServiceConfig.setStore(new com.qihoo360.accounts.svc.LocalAccountStore());
    }

    /**
     * Maps AppConfig.deviceType to a suffix: 1 gives "_H", 2 gives "_M", and any other value gives
     * the empty string.
     */
    public static String getDeviceSuffix() {
        String deviceSuffix = "";
        if(AppConfig.deviceType == 1){
            deviceSuffix = "_H";
        }

        if(AppConfig.deviceType == 2){
            deviceSuffix = "_M";
        }

        return deviceSuffix;
    }

    /**
     * True only when a qid is cached and a network is available, and, when the Wi-Fi-only setting
     * is on, Wi-Fi is connected. For example, with wifiOnly true and only mobile data up, the
     * result is false.
     */
    public static boolean isAccountReady() {
        return !TextUtils.isEmpty(AppConfig.qidCache) && (!AppConfig.wifiOnly || NetworkUtil.isWifiConnected()) && NetworkUtil.isNetworkAvailable();
    }

    public static void placeholder() {
    }

    /**
     * Hands the request to the ImageLoader, with this app as the context. Returns null when the
     * loader field is null.
     */
    private Bitmap loadAlbumArt(long songId, long albumId, String path, ImageView view) {
        return this.imageLoader != null ? this.imageLoader.getAlbumArt(this, songId, albumId, path, view) : null;
    }

    /**
     * Removes every notification this app has posted, using NotificationManager.cancelAll. Does
     * nothing for a null context, which resetAccountToLogin can pass when there is no main screen.
     */
    public static void cancelNotifications(Context context) {
        if (context != null) {
            ((NotificationManager) context.getSystemService("notification")).cancelAll();
        }

    }

    private void updatePlayList(List<BaseMusicItem> args) {
        if (this.playlistListener != null) {
            this.playlistListener.updateList(args);
        }

    }

    /**
     * Finishes each screen in activities and then ends the process with exit status 0. The main
     * screen is not in that list, so it is not finished here.
     */
    final void exitApp() {
        Iterator iter;
        if (this.activities != null) {
            iter = this.activities.iterator();
            while (iter.hasNext()) {
                ((Activity) iter.next()).finish();
            }
        }

        System.exit(0);
    }


    @Override
    public void onTerminate() {
        this.unregisterNetworkReceiver();
        this.closeMainActivity();
        cancelNotifications(this);
        super.onTerminate();
        System.exit(1);
    }

    private Playlist getPlaylistListener() {
        return this.playlistListener;
    }

    private void resetPlaylistListener() {
        if (this.playlistListener != null) {
            this.playlistListener.clear();
        }

    }

    private boolean isBindingTransfer() {
        return this.bindingTransfer;
    }

    private String getLastUserName() {
        return this.lastUserName;
    }

    private String getLastAccount() {
        return this.lastAccount;
    }

    private String getLastToken() {
        return this.lastToken;
    }

    private int getPlayMode() {
        return this.playMode;
    }

    private static void noOpInit() {
    }

    private void resetQueueListener() {
        if (this.queueListener != null) {
            this.queueListener.clear();
        }

    }

    private Playlist getQueueListener() {
        return this.queueListener;
    }

    private Playlist getPlayingListener() {
        return this.playingListener;
    }

    private void resetPlayingListener() {
        if (this.playingListener != null) {
            this.playingListener.clear();
        }

    }

    /**
     * Starts SyncRunnable on a new thread each time it is called, passing the app handler cast to
     * AppHandler.
     */
    final void startSyncThread() {
        (new Thread(new SyncRunnable((AppHandler) this.handler))).start();
    }

    private ArrayList<YunFile> getYunFileList() {
        return this.yunFileList;
    }

    private void clearYunFileList() {
        if (this.yunFileList != null) {
            this.yunFileList.clear();
        }

    }

    private ArrayList<GroupFile> getGroupFileList() {
        return this.groupFileList;
    }

    private void clearGroupFileList() {
        if (this.groupFileList != null) {
            this.groupFileList.clear();
        }

    }


    public static boolean isFeatureEnabled() {
        return true;
    }

    public static String getAppId(){
        return "YOUR_APP_ID";
    }

    public static String getAppKey(){
        return "YOUR_APP_KEY";
    }

    /**
     * Drops the user DAOs, the dialog helper and both preference handles, so the next getters
     * create new ones, and resets HistoryActivity.lastLoadTime to 0. Always returns true.
     */
    final boolean clearUserState() {
        this.albumDao = null;
        this.transferDao = null;
        this.historyDao = null;
        this.userDao = null;
        this.fileDao = null;
        this.backupDao = null;
        this.taskDao = null;
        this.shareDao = null;
        this.recordDao = null;
        this.networkHelper = null;
        this.userPreferences = null;
        this.defaultPreferences = null;
        HistoryActivity.lastLoadTime = 0L;
        return true;
    }

    /**
     * One receiver handles connectivity changes and the three battery actions. The null check
     * stops a second call from registering a second receiver. Exceptions are printed and
     * swallowed, so onCreate continues either way.
     */
    private void registerNetworkReceiver() {
        try {
            if (this.networkReceiver == null) {
                this.networkReceiver = new YunReceiver(this, (byte) 0);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                filter.addAction("android.intent.action.BATTERY_CHANGED");
                filter.addAction("android.intent.action.BATTERY_OKAY");
                filter.addAction("android.intent.action.BATTERY_LOW");
                this.registerReceiver(this.networkReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The field is set to null after unregistering, so a later registerNetworkReceiver builds and
     * registers a new receiver.
     */
    private void unregisterNetworkReceiver() {
        try {
            if (this.networkReceiver != null) {
                this.unregisterReceiver(this.networkReceiver);
                this.networkReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the same nine entries that onCreate adds. Putting an existing key overwrites its label
     * with the current resource string.
     */
    private void loadFolderNames() {
        if (this.folderNames == null) {
            this.folderNames = new HashMap();
        }

        this.folderNames.put("camera", this.getString(2131296494));
        this.folderNames.put("100media", this.getString(2131296494));
        this.folderNames.put("100andro", this.getString(2131296494));
        this.folderNames.put("qq_images", this.getString(2131296495));
        this.folderNames.put("qqsavedimages", this.getString(2131296495));
        this.folderNames.put("path", this.getString(2131296496));
        this.folderNames.put("netease_down_pic", this.getString(2131296497));
        this.folderNames.put("screenshots", this.getString(2131296498));
        this.folderNames.put("360yunpan", this.getString(2131296499));
    }

    /**
     * Synchronized so that two callers cannot both pass the time check and bind twice. Example:
     * the last bind was at t=10000. A call at t=11500 sees only 1500 ms and does not rebind; a
     * call at t=12500 sees 2500 ms and binds again. The service is then read back from the
     * connection, so the result stays null until the asynchronous bind has delivered it.
     */
    final synchronized TransferService getTransferService() {
        // Rebind at most once every two seconds while the service is not connected
        if ((this.transferConnection == null || this.transferService == null)
                && System.currentTimeMillis() - this.lastBindTime > 2000L && this.bindTransferService()) {
            this.lastBindTime = System.currentTimeMillis();
        }

        if (this.transferConnection != null) {
            this.transferService = this.transferConnection.getTransferService();
        }

        return this.transferService;
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The result of bindService decides
     * whether the callers update lastBindTime.
     */
    private boolean bindTransferService() {
        String msg = "bindService() " + System.currentTimeMillis();
        Intent intent = new Intent(this, TransferService.class);
        return this.bindService(intent, this.transferConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The connection is set to null after unbinding, so a second call does not unbind again.
     * Exceptions are printed and swallowed.
     */
    private void unbindTransferService() {
        try {
            if (this.transferConnection != null) {
                this.unbindService(this.transferConnection);
                this.transferConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the field directly rather than calling getTransferService. It therefore does nothing
     * until some earlier getTransferService call has fetched the service.
     */
    private void pauseTransfers() {
        if (this.transferService != null) {
            this.transferService.stopAll();
        }

    }



    private static boolean isTokenEmpty() {
        return TextUtils.isEmpty(AppConfig.qidCache);
    }

    /**
     * Returns the previous value and then sets the flag to true: the first call returns false and
     * every later call returns true.
     */
    private boolean checkAndSetInitialized() {
        boolean c = this.initialized;
        this.initialized = true;
        return c;
    }

    private boolean isMusicPlaying() {
        return this.musicService != null ? this.musicService.isPlaying() : false;
    }

    private void startMusicService() {
        Intent i = new Intent(this, MusicPlayService.class);
        this.startService(i);
    }

    private void stopMusicService() {
        Intent i = new Intent(this, MusicPlayService.class);
        this.stopService(i);
    }

    /**
     * Acts only when both the connection and the service are set. It releases the player, stops
     * the service, unbinds, and clears both fields, so bindMusicService can bind again afterwards.
     */
    private void unbindMusicService() {
        if (this.musicConnection != null && this.musicService != null) {
            this.musicService.release();
            this.musicService.stopSelf();
            this.unbindService(this.musicConnection);
            this.musicService = null;
            this.musicConnection = null;
        }

    }

    /**
     * Sends command code 18 in the "op" extra through startService, with the service action set on
     * the intent.
     */
    private void startMusicPlaybackCommand() {
        Intent intent = new Intent(this, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 18);
        this.startService(intent);
    }

    private Playlist getRecentPlaylist() {
        return this.recentPlaylist;
    }

    private Playlist getFavoritePlaylist() {
        return this.favoritePlaylist;
    }

    /**
     * Returns a new Playlist whose item list is filled by copyTo from the favorites, or null when
     * there is no favorites playlist.
     */
    private Playlist copyFavoritePlaylist() {
        Playlist playlist = null;
        if (this.favoritePlaylist != null) {
            playlist = new Playlist();
            this.favoritePlaylist.copyTo(playlist.getItems());
        }

        return playlist;
    }

    private int getCurrentPlaylistSize() {
        return this.musicPlaylist.count();
    }

    private void addStartedActivity(Activity activity) {
        this.startedActivities.add(activity);
    }

    /**
     * A null argument is ignored, so playlistListener keeps its current object.
     */
    private void setPlaylistListener(Playlist listener) {
        if (listener != null) {
            this.playlistListener = listener;
        }

    }

    /**
     * Starts a new thread for each call, without the pool that execute uses. A null runnable is
     * ignored.
     */
    public static void runInBackground(Runnable runnable) {
        if (runnable != null) {
            Thread bgThread = new Thread(runnable);
            bgThread.start();
        }

    }

    public final void addToCurrentPlaylist(MusicItem t) {
        if (t != null) {
            this.musicPlaylist.add(t);
        }

    }

    private void addToQueue(MusicItem item) {
        if (this.queueListener != null) {
            this.queueListener.append(item);
        }

    }

    /**
     * The flag is inverted: enabled true un-pauses the auto-backup logic.
     */
    private void setLogicEnabled(boolean enabled) {
        this.logic.setPaused(!enabled);
    }

    private void addToPlaying(MusicItem item) {
        if (item != null && this.playingListener != null) {
            this.playingListener.addItem(item);
        }

    }

    private void setBindingTransfer(boolean binding) {
        this.bindingTransfer = binding;
    }

    /**
     * Returns null for a null or empty playlist. Otherwise the index is passed to Playlist.get
     * without a range check here.
     */
    private MusicItem getPlaylistItem(int index) {
        return this.musicPlaylist != null && this.musicPlaylist.size() != 0 ? this.musicPlaylist.get(index) : null;
    }

    private void removePlaylistItem(int index) {
        if (this.playlistListener != null) {
            this.playlistListener.removeAt(index);
        }

    }

    /**
     * Appends the items without clearing the queue first, unlike replaceQueueAndSave. It then
     * copies at most 30 items into the recent list, persists the queue, and sends command 18 to
     * the music service.
     */
    private void replaceMainPlaylist(ArrayList<MusicItem> args) {
        this.musicPlaylist.addAll(args);
        this.musicPlaylist.copyLimited(this.recentPlaylist.getItems(), 30);
        this.recentPlaylist.count();
        this.musicPlaylist.persist();
        Intent intent = new Intent(this, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 18);
        this.startService(intent);
    }

    private void setPlayMode(int mode) {
        this.playMode = mode;
    }

    private void setQueue(ArrayList<MusicItem> items) {
        if (this.queueListener != null && items != null) {
            this.queueListener.addAll(items);
        }

    }

    /**
     * Searches the static MusicPlayService.playlist, but only while the music service is bound.
     */
    private MusicItem findMusic(String key) {
        return this.musicService != null && MusicPlayService.playlist != null ? MusicPlayService.playlist.find(key) : null;
    }

    private void setLastUserName(String userName) {
        this.lastUserName = userName;
    }

    private void setLastAccount(String account) {
        this.lastAccount = account;
    }

    private void setLastToken(String token) {
        this.lastToken = token;
    }

    /**
     * shutdownNow interrupts running tasks and returns queued ones without running them. The field
     * is then set to null, so the next execute builds a new pool of four threads. It is
     * synchronized together with execute.
     */
    public final synchronized void shutdownExecutor() {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }

    }

    /**
     * Returns true only once per preferences file. The first call reads the default true, writes
     * false and returns true; later calls read false. Returns false when there are no preferences
     * or when anything throws.
     */
    public final boolean consumeFirstRun() {
        boolean c = true;

        try {
            SharedPreferences e = this.getUserPreferences();
            if (e != null) {
                boolean firstRun = e.getBoolean(AppConfig.firstRun, true);
                if (firstRun) {
                    SharedPreferences.Editor editor = e.edit();
                    // In this branch firstRun is true, so the value written is always false.
                    editor.putBoolean(AppConfig.firstRun, firstRun ? false : c);
                    editor.commit();
                }

                return firstRun;
            }

            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The stored string is key/value pairs joined by "|". For example, "a|b|c|d" puts a→b and c→d.
     * The map is cleared and refilled only when the piece count is even. The empty default splits
     * into one piece, "", so with nothing stored the map is left as it was.
     */
    public final void loadPreferenceMap() {
        try {
            SharedPreferences ex = this.getUserPreferences();
            String data = ex.getString(AppConfig.folderNamesKey, "");
            String[] arr = data.split("\\|");
            if (arr != null && arr.length % 2 == 0) {
                AppConfig.folderNameMap.clear();

                for (int i = 0; i < arr.length; i += 2) {
                    AppConfig.folderNameMap.put(arr[i], arr[i + 1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Indexes the string-array resource with AppConfig.deviceType. A value outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public final String getSelectedDeviceType() {
        String[] types = this.getResources().getStringArray(2131492864);
        return types[AppConfig.deviceType];
    }

    public final boolean isSyncActive() {
        return this.syncActive.get();
    }

    public final void pauseTransferService() {
        if (this.transferService != null) {
            this.transferService.setSuspended(true);
        }

    }

    /**
     * These transfer getters read the field directly and return a new empty list while the service
     * is not fetched.
     */
    public final List<String> getPendingUploads() {
        return this.transferService != null ? this.transferService.getPendingUploads(true) : new ArrayList();
    }

    public final List<String> getRunningPaths() {
        return this.transferService != null ? this.transferService.getAutoBackupUploads() : new ArrayList();
    }

    public final void resetUploadState() {
        if (this.transferService != null) {
            this.transferService.postUploadStatus(0);
        }

    }

    public final void resetDownloadState() {
        if (this.transferService != null) {
            this.transferService.postDownloadStatus(0);
        }

    }

    /**
     * Runs only when auto-backup is enabled in AppConfig. It creates the album DAO, looks up
     * pending image albums among the keys of folderNameMap, fills in their remote paths, and
     * queues them as auto-backup tasks tagged with the device type.
     */
    public final void startAutoBackup() {
        if (AppConfig.autoBackupEnabled) {
            this.getAlbumDao();
            List<PhotoAlbum> albums = MediaBackupDao.getPendingImageAlbums(AppConfig.folderNameMap.keySet());
            MediaBackupDao.fillRemotePaths(albums);
            if (albums != null && !albums.isEmpty()) {
                this.getBackupDao().addAlbumTasks(albums, HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP, AppConfig.deviceType);
            }
        }

    }

    public final List<String> getPendingTasks(ArrayList<String> paths) {
        return this.transferService != null ? this.transferService.pauseDownloads(paths) : new ArrayList();
    }

    public final List<String> filterExistingPaths(ArrayList<String> paths) {
        return this.transferService != null ? this.transferService.getActiveUploads(paths) : new ArrayList();
    }

    /**
     * The flag is set before the message is sent, so isSyncActive is already true while message 1
     * waits in the queue. The int value travels as the boxed message object.
     */
    public final void postSyncMessage(int value) {
        this.syncActive.set(true);
        Message message = this.handler.obtainMessage(1);
        message.obj = value;
        message.sendToTarget();
    }

    /**
     * MainActivity is ignored because it is never in the list. Dropping an AutoBackupActivity also
     * clears its registration in the auto-backup logic.
     */
    public final void removeActivity(Activity activity) {
        if (!(activity instanceof MainActivity) && this.activities != null) {
            synchronized (this.activities) {
                this.activities.remove(activity);
                if (this.logic != null && activity instanceof AutoBackupActivity) {
                    this.logic.setActivity((AutoBackupActivity) null);
                }
            }
        }

    }

    public final void setButton(Button button) {
        this.button = button;
    }

    public final Button getButton() {
        return this.button;
    }

    public final void registerAutoBackup(AutoBackupActivity activity) {
        this.logic.setActivity(activity);
    }

    /**
     * Reads the stored tasks from the backup DAO with getUploadTasks(1). Nothing is queued unless
     * the account is ready, the service is connected, and the list is not empty. Because it calls
     * getTransferService, it may also start a rebind.
     */
    public final void uploadPendingTasks(int count) {
        List unfinishedTasks = this.getBackupDao().getUploadTasks(1);
        if (unfinishedTasks != null && isAccountReady()) {
            TransferService service = this.getTransferService();
            if (service != null && !unfinishedTasks.isEmpty()) {
                this.getRunningPaths();
                int added = 0;
                Iterator iter = unfinishedTasks.iterator();

                while (iter.hasNext()) {
                    UploadTaskInfo info = (UploadTaskInfo) iter.next();
                    // Tasks with status 2 are skipped. Readiness is checked again for each task,
                    // so if the network drops partway, the remaining tasks are not started.
                    if (2 != info.status && isAccountReady()) {
                        ++added;
                        service.startUpload(info.remoteFileName, info.localFileName, info.uploadType, info.compress);
                    }
                }

                // Example: five stored tasks, two of them with status 2, gives added = 3. With
                // count 0 the service receives 3; with count 7 it receives 7.
                if (count == 0) {
                    service.postProgress(added);
                } else {
                    service.postProgress(count);
                }

                return;
            }
        }

    }

    /**
     * Null is ignored. A MainActivity replaces the field without finishing the previous main
     * screen. Any other screen is appended to the list, which is created if it was null.
     */
    public final void addActivity(YunActivity main) {
        if (main != null) {
            if (main instanceof MainActivity) {
                this.mainActivity = main;
            } else {
                if (this.activities == null) {
                    this.activities = new ArrayList();
                }

                this.activities.add(main);
            }
        }

    }

    /**
     * Calls getTransferService, so it may start a rebind. While the service is not connected the
     * fragment is not stored anywhere.
     */
    public final void setMoreFragment(MoreFrag dockBar) {
        if (this.getTransferService() != null) {
            this.getTransferService().setMoreFragment(dockBar);
        }

    }

    public final MoreFrag getMoreFragment() {
        return this.getTransferService() != null ? this.getTransferService().getMoreFragment() : null;
    }

    /**
     * Hands the playlist to the bound service only. The local musicPlaylist field is not changed.
     */
    public final void setMusicPlaylist(Playlist playlist) {
        if (this.musicService != null) {
            this.musicService.setPlaylist(playlist);
        }

    }

    public final Playlist getMusicPlaylist() {
        return this.musicPlaylist;
    }

    /**
     * A play queue over the songs of the current playlist, for the music service.
     */
    public final PlaylistManager getPlaylistManager() {
        PlaylistManager manager = new PlaylistManager();
        manager.setItems(this.musicPlaylist.getItems());
        return manager;
    }

    /**
     * The inverse of the auto-backup logic's paused flag.
     */
    public final boolean isLogicReady() {
        return !this.logic.isPaused();
    }

    /**
     * Queues what-code 2 twice, at 50 ms and at 2000 ms. Both messages are delivered; the handler
     * does not merge them.
     */
    public final void scheduleHandlerMessages() {
        this.handler.sendEmptyMessageDelayed(2, 50L);
        this.handler.sendEmptyMessageDelayed(2, 2000L);
    }

    /**
     * Broadcasts the launcher's install-shortcut action with an intent that opens SplashyActivity
     * as a MAIN/LAUNCHER entry. The "duplicate" extra set to false asks the launcher not to add a
     * second icon.
     */
    public final void createShortcut() {
        Intent shortcutIntent = new Intent();
        shortcutIntent.setClass(this, SplashyActivity.class);
        shortcutIntent.setAction("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, 2130837873);
        addIntent.putExtra("android.intent.extra.shortcut.NAME", this.getString(2131296351));
        addIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
        this.sendBroadcast(addIntent);
    }

    public final String getCurrentTag() {
        return this.currentTag;
    }

    public final void setCurrentTag(String tag) {
        this.currentTag = tag;
    }

    public final PlaySettings getMusicSettings() {
        return this.musicSettings;
    }

    public final int getPlaybackPosition() {
        return this.musicService != null ? this.musicService.getCurrentPosition() : 0;
    }

    public final MusicItem getCurrentMusic() {
        return this.musicService != null ? this.musicService.getCurrentItem() : null;
    }

    /**
     * Binds only when no connection exists yet, so repeated calls do not bind twice. The binding
     * goes through the application context and lasts until releaseMusicService or
     * unbindMusicService.
     */
    public final void bindMusicService() {
        if (this.musicConnection == null) {
            this.musicConnection = new MusicServiceConnection(this);
            this.getApplicationContext().bindService(new Intent((YunpanApp) instance, MusicPlayService.class), this.musicConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Any exception is swallowed, including the one from calling a method on a null service. While
     * the service is unbound, registration therefore does nothing and the caller is not told.
     */
    public final void addTransferListener(DownloadListener listener) {
        try {
            this.getTransferService().attachActivity(listener);
        } catch (Exception e) {
        }

    }

    /**
     * Checks the field but then calls getTransferService, which may also attempt a rebind.
     */
    public final void removeTransferListener(DownloadListener listener) {
        if (this.transferService != null) {
            this.getTransferService().detachActivity(listener);
        }

    }

    public final void addTaskListener(DownloadListener listener) {
        try {
            this.getTransferService().getUploadList(listener);
        } catch (Exception e) {
        }

    }

    public final void removeTaskListener(DownloadListener listener) {
        if (this.transferService != null) {
            this.getTransferService().removeActivity(listener);
        }

    }

    /**
     * Inserts at the front of the current queue, not into recentPlaylist.
     */
    public final void addToHistory(MusicItem item) {
        if (item != null) {
            this.musicPlaylist.addFirst(item);
        }
    }

    public final void addTransferTask(DownloadListener operateListener, String remoteFileName, String localFileName, String uploadType) {
        try {
            this.getTransferService().attachActivityTask(operateListener, remoteFileName, localFileName, uploadType);
        } catch (Exception e) {
        }

    }

    /**
     * The pool of four threads is created on first use. Extra tasks wait in its queue.
     * Synchronized with shutdownExecutor, so a pool is never created while another call is
     * shutting it down.
     */
    public final synchronized void execute(Runnable runnable) {
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(4);
        }

        this.executor.execute(runnable);
    }

    public final void removeTransfer(String id) {
        if (this.transferService != null) {
            this.getTransferService().removeTask(id);
        }

    }

    /**
     * Passes the three names to the service's startDownload. Any exception, including a null
     * service, is swallowed.
     */
    public final void uploadFile(String remoteFileName, String localFileName, String uploadType) {
        try {
            this.getTransferService().startDownload(remoteFileName, localFileName, uploadType);
        } catch (Exception e) {
        }

    }

    /**
     * The two methods differ only in the boolean passed to startDownloadTask: true here, false in
     * uploadFileQuietly.
     */
    public final void uploadFileEncrypted(String remoteFileName, String localFileName, String type, String path, String nid) {
        try {
            this.getTransferService().startDownloadTask(remoteFileName, localFileName, type, true, path, nid);
        } catch (Exception e) {
        }

    }

    public final void uploadFileQuietly(String remoteFileName, String localFileName, String type, String path, String nid) {
        try {
            this.getTransferService().startDownloadTask(remoteFileName, localFileName, type, false, path, nid);
        } catch (Exception e) {
        }

    }

    public final void setActive(boolean isActive) {
        this.active = isActive;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Compares only package names: any screen of this package at the top of the first running task
     * counts as a match. A null name returns false.
     */
    public final boolean isTopActivity(ComponentName name) {
        boolean result = false;
        if (name == null) {
            return false;
        } else {
            ActivityManager mgr = (ActivityManager) this.getSystemService("activity");
            List appList = mgr.getRunningTasks(1);
            ComponentName comp = null;
            if (appList != null) {
                ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) appList.get(0);
                comp = info.topActivity;
            }

            result = comp == null ? false : comp.getPackageName().equals(name.getPackageName());
            return result;
        }
    }

    /**
     * Fetched from PrefsHelper on first use and cached. logout and clearUserState set it to null,
     * so the next call fetches again for the current user.
     */
    public final SharedPreferences getUserPreferences() {
        if (this.userPreferences == null) {
            this.userPreferences = PrefsHelper.getPrefs();
        }

        return this.userPreferences;
    }

    public final SharedPreferences getDefaultPreferences() {
        if (this.defaultPreferences == null) {
            this.defaultPreferences = PrefsHelper.getUserPrefs();
        }

        return this.defaultPreferences;
    }

    /**
     * Returns true only when the whole sequence ran. A null context or any exception gives false
     * and skips the remaining steps. The order matters: the account is built before the
     * credentials are blanked, and the screens are closed before the accounts screen opens.
     */
    public final boolean logout(Context context, boolean clearData) {
        boolean c = false;
        if (context != null) {
            try {
                if (context != null) {
                    // Clears the app-lock passcode, so the next user is not asked for the previous
                    // user's code.
                    AppLockManager.setPassCode("");
                    SharedPreferences prefs = PrefsHelper.getUserPrefs();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove("logout");
                    if (prefs != null) {
                        editor.remove(AppConfig.lastTokenKey);
                        editor.remove(AppConfig.lastAccountKey);
                        editor.remove(AppConfig.currentDirKey);
                        editor.remove(AppConfig.sessionKey);
                        editor.remove(AppConfig.syncKey);
                        editor.remove(AppConfig.avatarKey);
                        editor.remove(AppConfig.albumKey);
                        editor.remove(AppConfig.historyKey);
                        editor.remove(AppConfig.musicKey);
                        editor.remove(AppConfig.backupKey);
                        editor.remove(AppConfig.lastUserNameKey);
                        editor.commit();
                    }

                    // Built from the cached credentials before the lines below blank them, so
                    // LogoutRunnable still receives their values.
                    QihooAccount account = new QihooAccount(AppConfig.usernameCache, AppConfig.qidCache, AppConfig.qCredentialCache, AppConfig.tCredentialCache, true, null);
                    AppConfig.accountName = null;
                    AppConfig.accountId = null;
                    AppConfig.accessToken = null;
                    AppConfig.refreshToken = null;
                    AppConfig.secretToken = null;
                    // The session the login kept in "config" goes too, or the next start signs it back in.
                    AppPrefs.getConfigPrefs().edit().remove(AppConfig.USERNAME_KEY).remove(AppConfig.TOKEN_KEY)
                            .remove(AppConfig.PARAM_QID).remove(AppConfig.KEY_Q).remove(AppConfig.KEY_T).commit();
                    // The chained assignment sets all three cached fields to the empty string,
                    // which makes isAccountReady and isTokenEmpty treat the app as signed out.
                    AppConfig.tokenCache = AppConfig.usernameCache = AppConfig.qidCache = "";
                    PrefsHelper.cachedPrefs = null;
                    PrefsHelper.cachedUserPrefs = null;
                    this.loggedOut.set(true);
                    this.albumDao = null;
                    this.transferDao = null;
                    this.historyDao = null;
                    this.userDao = null;
                    this.fileDao = null;
                    this.backupDao = null;
                    this.taskDao = null;
                    this.shareDao = null;
                    this.recordDao = null;
                    this.networkHelper = null;
                    this.userPreferences = null;
                    this.defaultPreferences = null;
                    HistoryActivity.lastLoadTime = 0L;
                    cancelNotifications(context);
                    (new Thread(new LogoutRunnable(this, account))).start();
                    // When logout starts from the accounts screen itself, the screens are left
                    // open and only the pending uploads are read. From any other screen, all
                    // screens are finished first.
                    if (context instanceof YunpanAccountsActivity) {
                        this.getPendingUploads();
                    } else {
                        this.closeMainActivity();
                    }

                    SplashyActivity.startAccountsActivity(context, "", false);
                    c = true;
                } else {
                    c = false;
                }

                // After the logout path, command code 25 is sent to the music service through
                // startService.
                Intent intent = new Intent(context, MusicPlayService.class);
                intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
                intent.putExtra("op", 25);
                this.startService(intent);
                PrefsHelper.cachedPrefs = null;
                PrefsHelper.cachedUserPrefs = null;
            } catch (Exception e) {
                c = false;
            }
        }

        return c;
    }

    /**
     * The path is only checked for null; it does not filter the choice. The index is uniform over
     * 0 to size−1, and a new Random is created on each call.
     */
    public final YunFile randomYunFile(String path) {
        if (path != null && !this.yunFileCache.isEmpty()) {
            Random rand = new Random();
            int index = rand.nextInt(this.yunFileCache.size());
            return this.yunFileCache.get(index);
        } else {
            return null;
        }
    }

    /**
     * Linear search by nid that wraps around. With three files, a match at index 0 returns index
     * 1, and a match at index 2 returns index 0. With duplicate ids the first match wins; an
     * unknown id or null returns null.
     */
    public final YunFile findNextYunFile(String fileId) {
        if (fileId != null) {
            for (int i = 0; i < this.yunFileCache.size(); ++i) {
                if (fileId.equals(this.yunFileCache.get(i).nid)) {
                    int next = i + 1;
                    if (next > this.yunFileCache.size()) {
                        return null;
                    }

                    return i == this.yunFileCache.size() - 1 ? this.yunFileCache.get(0) :this.yunFileCache.get(next);
                }
            }
        }

        return null;
    }

    /**
     * Wraps the other way. With three files, a match at index 0 returns index 2, and a match at
     * index 1 returns index 0.
     */
    public final YunFile findPreviousYunFile(String fileId) {
        if (fileId != null) {
            for (int i = 0; i < this.yunFileCache.size(); ++i) {
                if (fileId.equals(this.yunFileCache.get(i).nid)) {
                    int previous = i - 1;
                    if (previous > this.yunFileCache.size()) {
                        return null;
                    }

                    return i == 0 ? this.yunFileCache.get(this.yunFileCache.size() - 1) : this.yunFileCache.get(previous);
                }
            }
        }

        return null;
    }

    /**
     * The group-file methods below work like the YunFile ones, including the wrap-around, but
     * search groupFileCache.
     */
    public final GroupFile randomGroupFile(String path) {
        if (path != null && !this.groupFileCache.isEmpty()) {
            Random rand = new Random();
            int index = rand.nextInt(this.groupFileCache.size());
            return this.groupFileCache.get(index);
        } else {
            return null;
        }
    }

    public final GroupFile findNextGroupFile(String fileId) {
        if (fileId != null) {
            for (int i = 0; i < this.groupFileCache.size(); ++i) {
                if (fileId.equals(this.groupFileCache.get(i).nid)) {
                    if (i + 1 > this.groupFileCache.size()) {
                        return null;
                    }

                    return i == this.groupFileCache.size() - 1 ? this.groupFileCache.get(0) : this.groupFileCache.get(i + 1);
                }
            }
        }

        return null;
    }

    public final GroupFile findPreviousGroupFile(String fileId) {
        if (fileId != null) {
            for (int i = 0; i < this.groupFileCache.size(); ++i) {
                if (fileId.equals(this.groupFileCache.get(i).nid)) {
                    if (i - 1 > this.groupFileCache.size()) {
                        return null;
                    }

                    return i == 0 ?
                            this.groupFileCache.get(this.groupFileCache.size() - 1) : this
                                    .groupFileCache.get(i - 1);
                }
            }
        }

        return null;
    }

    /**
     * Returns the first cached file whose nid equals the argument, or null. findYunFileByNid does
     * the same search.
     */
    public final YunFile findYunFileById(String fileId) {
        if (fileId != null) {
            for (int i = 0; i < this.yunFileCache.size(); ++i) {
                if (fileId.equals(this.yunFileCache.get(i).nid)) {
                    return this.yunFileCache.get(i);
                }
            }
        }

        return null;
    }

    public final YunFile findYunFileByNid(String nid) {
        if (nid != null) {
            for (int i = 0; i < this.yunFileCache.size(); ++i) {
                if (nid.equals(this.yunFileCache.get(i).nid)) {
                    return this.yunFileCache.get(i);
                }
            }
        }

        return null;
    }

    public final GroupFile findGroupFile(String fileId) {
        if (fileId != null) {
            for (int i = 0; i < this.groupFileCache.size(); ++i) {
                if (fileId.equals(this.groupFileCache.get(i).nid)) {
                    return this.groupFileCache.get(i);
                }
            }
        }

        return null;
    }

    public final GroupFile findGroupFileByNid(String nid) {
        if (nid != null) {
            for (int i = 0; i < this.groupFileCache.size(); ++i) {
                if (nid.equals(this.groupFileCache.get(i).nid)) {
                    return this.groupFileCache.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Nulls the nine user DAOs. Unlike clearUserState, it keeps the dialog helper, both preference
     * handles and the history load time.
     */
    public final void resetCaches() {
        this.albumDao = null;
        this.transferDao = null;
        this.historyDao = null;
        this.userDao = null;
        this.fileDao = null;
        this.backupDao = null;
        this.taskDao = null;
        this.shareDao = null;
        this.recordDao = null;
    }

    /**
     * Returns the service's startUpload result. It is false when the service is not connected,
     * because the resulting exception is swallowed, or when anything else throws.
     */
    public final boolean addHistoryOperate(String remoteFileName, String localFileName, HistoryOperateInfo.HistoryOperateType type, CompressFileInfo info) {
        boolean c = false;

        try {
            c = this.getTransferService().startUpload(remoteFileName, localFileName, type, info);
        } catch (Exception e) {
        }

        return c;
    }

    public final ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    /**
     * Same release steps as unbindMusicService, but stopService is also called every time, so a
     * service that was started without being bound stops as well.
     */
    public final void releaseMusicService() {
        if (this.musicConnection != null && this.musicService != null) {
            this.musicService.release();
            this.musicService.stopSelf();
            this.unbindService(this.musicConnection);
            this.musicService = null;
            this.musicConnection = null;
        }

        this.stopService(new Intent(this, MusicPlayService.class));
    }

    /**
     * These counts read the field directly, so they are 0 until getTransferService has fetched the
     * service.
     */
    public final int getUploadTaskCount() {
        return this.transferService != null && this.transferService != null && this.transferService.uploadTasks != null ? this.transferService.uploadTasks.size() : 0;
    }

    public final int getDownloadTaskCount() {
        return this.transferService != null && this.transferService.downloadTasks != null ? this.transferService.downloadTasks.size() : 0;
    }

    public final void addToRecent(MusicItem item) {
        if (item != null) {
            this.recentPlaylist.add(item);
        }
    }

    /**
     * The auto-backup logic is started or stopped first. The flag is updated even when logic is null.
     */
    public final void setSyncActive(boolean isActive) {
        if (this.logic != null) {
            if (isActive) {
                // Turning sync on schedules a backup run; turning it off only pauses the logic.
                this.logic.scheduleBackup();
            } else {
                this.logic.setPaused(true);
            }
        }

        this.syncActive.set(isActive);
    }

    public final void cancelTask(int id) {
        if (this.transferService != null) {
            this.transferService.cancelTask(id);
        }

    }

    public final void stopTask(int id) {
        if (this.transferService != null) {
            this.transferService.stopAll();
        }

    }

    public final void addToPlaylistListener(MusicItem item) {
        if (this.playlistListener != null) {
            this.playlistListener.addItem(item);
        }

    }

    /**
     * Replaces the contents in place, so anyone holding this list sees the new files. A null
     * argument makes addAll throw NullPointerException.
     */
    public final void setYunFileList(ArrayList<YunFile> list) {
        if (this.yunFileList != null) {
            this.yunFileList.clear();
            this.yunFileList.addAll(list);
        }

    }

    public final void setYunFileCache(ArrayList<YunFile> list) {
        this.yunFileCache.clear();
        this.yunFileCache.addAll(list);
    }

    /**
     * Clears and refills the queue, copies at most 30 items into the recent list, and persists the
     * queue. Unlike replaceMainPlaylist, it sends no command to the music service.
     */
    public final void replaceQueueAndSave(ArrayList<MusicItem> items) {
        this.musicPlaylist.clear();
        this.musicPlaylist.addAll(items);
        this.musicPlaylist.copyLimited(this.recentPlaylist.getItems(), 30);
        this.recentPlaylist.count();
        this.musicPlaylist.persist();
    }

    /**
     * The flag is inverted: true resumes the transfer queues.
     */
    public final void setTransferEnabled(boolean value) {
        if (this.transferService != null) {
            this.transferService.setSuspended(!value);
        }

    }

    public final void setMusicPlayingState(boolean value) {
        if (this.musicService != null) {
            this.musicService.setPlayingState(value);
        }

    }

    /**
     * Sends the count to the service's postProgress. setUploadCount, setConcurrency,
     * setDownloadLimit and setTransferLimit all end here.
     */
    public final void setTransferConcurrency(int value) {
        if (this.transferService != null) {
            this.transferService.postProgress(value);
        }

    }

    public final void seekMusic(int position) {
        if (this.musicService != null) {
            this.musicService.seekTo(position);
        }

    }

    /**
     * The last user name, token and account are blanked in the default preferences. Only when that
     * commit succeeds are the in-memory qid, refresh token and secret token blanked too.
     */
    public final void resetAccountToLogin() {
        SharedPreferences prefs = this.getDefaultPreferences();
        // Built from the credentials before they are blanked below, so AccountSwitchRunnable still
        // gets their values.
        QihooAccount account = new QihooAccount(AppConfig.usernameCache, AppConfig.qidCache, AppConfig.qCredentialCache, AppConfig.tCredentialCache, true, null);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(AppConfig.lastUserNameKey, "");
            editor.putString(AppConfig.lastTokenKey, "");
            editor.putString(AppConfig.lastAccountKey, "");
            if (editor.commit()) {
                AppConfig.qidCache = "";
                AppConfig.refreshToken = "";
                AppConfig.secretToken = "";
            }
        }

        // The main screen is saved in a local variable before closeMainActivity sets the field to
        // null, so it can still serve as the context for the toast and for opening the accounts
        // screen.
        YunActivity c = this.mainActivity;
        cancelNotifications(c);
        // The file browser starts from the root folder for the next account.
        AllFileFrag.currentPath = "/";
        (new Thread(new AccountSwitchRunnable(this, this, account))).start();
        ToastUtils.showToast(c, 2131297283);
        if (c != null) {
            SplashyActivity.startAccountsActivity(c, "", false);
        }

        this.closeMainActivity();
    }

    /** The running application, as the older helpers reach it. */
    public static YunpanApp getApp() {
        return (YunpanApp) instance;
    }

    /**
     * Each alias below returns the same cached object as the getter it calls, so every name shares
     * one instance.
     */
    public final DialogUtils getDialogFactory() {
        return this.getNetworkHelper();
    }

    public final DialogUtils getDialogHelper() {
        return this.getNetworkHelper();
    }

    public final SharedPreferences getPreferences() {
        return this.getUserPreferences();
    }

    public final SharedPreferences getSharedPrefs() {
        return this.getUserPreferences();
    }

    public final SharedPreferences getAppPrefs() {
        return this.getUserPreferences();
    }

    /**
     * Four names lead to one CacheDao, which logout and the reset methods clear.
     */
    public final CacheDao getCloudFileDao() {
        return this.getFileDao();
    }

    public final CacheDao getCacheDao() {
        return this.getFileDao();
    }

    public final CacheDao getDownloadDao() {
        return this.getFileDao();
    }

    public final CacheDao getFileCache() {
        return this.getFileDao();
    }

    public final TrendDao getTrendDao() {
        return this.getFileInfoDao();
    }

    public final UploadTaskDao getUploadTaskDao() {
        return this.getBackupDao();
    }

    public final RecordDbHelper getUnusedDao() {
        return this.getRecordDao();
    }

    /** The phone's media store, read for local photos, videos and their thumbnails. */
    public final MediaBackupDao getUploadDao() {
        // Neither logout nor the reset methods clear mediaDao, so once created it is kept for the
        // life of the process.
        if (this.mediaDao == null) {
            this.mediaDao = new MediaBackupDao(this);
        }
        return this.mediaDao;
    }

    /** A cache database write is running (DeleteCacheThread). */
    public final void showProgress() {
        this.hasPendingSync = true;
    }

    /**
     * Clears the flag set by showProgress.
     */
    public final void hideProgress() {
        this.hasPendingSync = false;
    }

    public final void executeTask(Runnable task) {
        this.execute(task);
    }

    /** The session ended on the server (logged in elsewhere): back to the accounts screen. */
    public final void logoutAndRelogin() {
        this.resetAccountToLogin();
    }

    public final void stopUploads() {
        this.pauseTransferService();
    }

    public final void cancelTransfers() {
        this.pauseTransfers();
    }

    public final MoreFrag getMoreFrag() {
        return this.getMoreFragment();
    }

    public final void setMoreFrag(MoreFrag frag) {
        this.setMoreFragment(frag);
    }

    public static boolean isLoggedIn() {
        return AppConfig.isLoggedIn();
    }

    public final void pauseTasks() {
        this.pauseTransferService();
    }

    public final void setUploadCount(int count) {
        this.setTransferConcurrency(count);
    }

    public final void resumeUploadTasks(int count) {
        this.uploadPendingTasks(count);
    }

    /**
     * getTaskDao and getAlbumDao both build a TaskCache but keep it in separate fields, so they
     * return two different objects. The same holds for the three UploadTaskDao getters, the two
     * UserConstantDao getters and the two GroupInfoDao getters.
     */
    public final TaskCache getTaskDao() {
        if (this.taskDao == null) {
            this.taskDao = new TaskCache(this);
        }

        return this.taskDao;
    }

    /**
     * fileInfoDao is never cleared, so one TrendDao lasts across user changes.
     */
    public final TrendDao getFileInfoDao() {
        if (this.fileInfoDao == null) {
            this.fileInfoDao = new TrendDao(this);
        }

        return this.fileInfoDao;
    }

    public final UserConstantDao getShareDao() {
        if (this.shareDao == null) {
            this.shareDao = new UserConstantDao(this);
        }

        return this.shareDao;
    }

    public final UploadTaskDao getHistoryDao() {
        if (this.historyDao == null) {
            this.historyDao = new UploadTaskDao(this);
        }

        return this.historyDao;
    }

    public final UserConstantDao getUserDao() {
        if (this.userDao == null) {
            this.userDao = new UserConstantDao(this);
        }

        return this.userDao;
    }

    public final UploadTaskDao getTransferDao() {
        if (this.transferDao == null) {
            this.transferDao = new UploadTaskDao(this);
        }

        return this.transferDao;
    }

    public final RecordDbHelper getRecordDao() {
        if (this.recordDao == null) {
            this.recordDao = new RecordDbHelper(this);
        }

        return this.recordDao;
    }

    public final TaskCache getAlbumDao() {
        if (this.albumDao == null) {
            this.albumDao = new TaskCache(this);
        }

        return this.albumDao;
    }

    public final CacheDao getFileDao() {
        if (this.fileDao == null) {
            this.fileDao = new CacheDao(this);
        }

        return this.fileDao;
    }

    public final DialogUtils getNetworkHelper() {
        if (this.networkHelper == null) {
            this.networkHelper = new DialogUtils();
        }

        return this.networkHelper;
    }

    public final UploadTaskDao getBackupDao() {
        if (this.backupDao == null) {
            this.backupDao = new UploadTaskDao(this);
        }

        return this.backupDao;
    }

    /**
     * The four group DAOs are not nulled by logout, clearUserState or resetCaches.
     */
    public final GroupFileDao getGroupFileDao() {
        if (this.groupFileDao == null) {
            this.groupFileDao = new GroupFileDao(this);
        }

        return this.groupFileDao;
    }

    public final GroupInfoDao getGroupDao() {
        if (this.groupDao == null) {
            this.groupDao = new GroupInfoDao(this);
        }

        return this.groupDao;
    }

    public final CacheTaskDao getGroupTaskDao() {
        if (this.groupTaskDao == null) {
            this.groupTaskDao = new CacheTaskDao(this);
        }

        return this.groupTaskDao;
    }

    public final GroupInfoDao getGroupMemberDao() {
        if (this.groupMemberDao == null) {
            this.groupMemberDao = new GroupInfoDao(this);
        }

        return this.groupMemberDao;
    }

    public final void setGroupFileList(ArrayList<GroupFile> list) {
        if (this.groupFileList != null) {
            this.groupFileList.clear();
            this.groupFileList.addAll(list);
        }

    }

    public final void setGroupFileCache(ArrayList<GroupFile> list) {
        this.groupFileCache.clear();
        this.groupFileCache.addAll(list);
    }

    public final Activity getMainActivity() {
        return this.mainActivity;
    }

    /**
     * True when there is no main screen or it is already finishing.
     */
    public final boolean isMainActivityFinished() {
        return this.mainActivity == null || this.mainActivity.isFinishing();
    }

    /**
     * Finishes the main screen and sets the field to null, then finishes every other tracked
     * screen.
     */
    public final void closeMainActivity() {
        if (this.mainActivity != null) {
            this.mainActivity.finish();
        }

        this.mainActivity = null;
        if (this.activities != null) {
            this.closeAllActivities();
        }

    }

    /**
     * Iterating a copy keeps the loop valid even if a finished screen removes itself from
     * activities during the loop. The live list is cleared afterwards.
     */
    public final void closeAllActivities() {
        if (this.activities != null) {
            ArrayList copy = new ArrayList();
            copy.addAll(this.activities);
            Iterator iter = copy.iterator();

            while (iter.hasNext()) {
                Activity current = (Activity) iter.next();
                current.finish();
            }

            this.activities.clear();
        }

    }

    /**
     * Only the lock-input screens are finished. They are removed from the live list, while the
     * loop runs over the copy.
     */
    public final void closeScreenLockActivities() {
        if (this.activities != null) {
            ArrayList copy = new ArrayList();
            copy.addAll(this.activities);
            Iterator iter = copy.iterator();

            while (iter.hasNext()) {
                Activity activity = (Activity) iter.next();
                if (activity instanceof LockActivity$ScreenLockInputPassActivity) {
                    activity.finish();
                    this.activities.remove(activity);
                }
            }

        }
    }


    // ---- Members the callers of other versions of this class use (transfer/, group/, service/,
    // autobackup/, share/). Each hands on to the member above that does the work.

    /** Same object as handler: runnables posted here run on the main thread. */
    public final Handler uiHandler = this.handler;
    /** Whether the transfer service should keep running after the UI goes away (AUTO_RUNNING_KEY). */
    public final AtomicBoolean pendingLogout = new AtomicBoolean(true);

    /** Queues a cloud download: the key is the remote name, the task saves to localFileName. */
    public final void addTask(String remoteFileName, String nid, String localFileName) {
        // Any exception, including a null service, is swallowed, so the download is silently not
        // queued while the service is unbound.
        try {
            this.getTransferService().startDownload(remoteFileName, nid, localFileName);
        } catch (Exception e) {
        }
    }

    public final void startDownload(String remoteFileName, String nid, String localFileName) {
        this.addTask(remoteFileName, nid, localFileName);
    }

    public final void addTransferCallback(DownloadListener listener) {
        this.addTransferListener(listener);
    }

    public final void removeTransferCallback(DownloadListener listener) {
        this.removeTransferListener(listener);
    }

    /** Registers an upload page for the task list and its updates. */
    public final void registerTransferCallback(DownloadListener listener) {
        this.addTaskListener(listener);
    }

    public final void unregisterCallback(DownloadListener listener) {
        this.removeTaskListener(listener);
    }

    /** Queues one upload on the transfer service (nothing while it is not connected). */
    public final void addUploadTask(String remoteFileName, String localFileName, HistoryOperateInfo.HistoryOperateType type, CompressFileInfo compress) {
        // Calls getTransferService, so it may start a rebind. Unlike addHistoryOperate, it has no
        // try/catch and returns nothing.
        TransferService service = this.getTransferService();
        if (service != null) {
            service.startUpload(remoteFileName, localFileName, type, compress);
        }
    }

    public final void enqueueUploadTask(String remoteFileName, String localFileName, HistoryOperateInfo.HistoryOperateType type, CompressFileInfo compress) {
        this.addUploadTask(remoteFileName, localFileName, type, compress);
    }

    /** Stops the named downloads; returns their names. */
    public final List<String> filterDownloadPaths(ArrayList<String> paths) {
        return this.getPendingTasks(paths);
    }

    /** Stops the named uploads; returns their names. */
    public final List<String> filterUploadPaths(ArrayList<String> paths) {
        return this.filterExistingPaths(paths);
    }

    /** Suspends (true) or resumes (false) the transfer queues. */
    public final void setWifiOnly(boolean suspended) {
        if (this.transferService != null) {
            this.transferService.setSuspended(suspended);
        }
    }

    public final void setUploadPaused(boolean paused) {
        this.setWifiOnly(paused);
    }

    /**
     * Only resumes the suspended queues; nothing new is queued.
     */
    public final void startDownloads() {
        this.setWifiOnly(false);
    }

    /**
     * Resumes the queues and then requeues the stored upload tasks with count 0, so the progress
     * sent is the number actually queued.
     */
    public final void startUploads() {
        this.setWifiOnly(false);
        this.uploadPendingTasks(0);
    }

    public final void setConcurrency(int count) {
        this.setTransferConcurrency(count);
    }

    public final void setDownloadLimit(int count) {
        this.setTransferConcurrency(count);
    }

    public final void setTransferLimit(int count) {
        this.setTransferConcurrency(count);
    }

    /** Button of the main screen that shows transfer activity (set by MoreFrag). */
    public final Button getActionButton() {
        return this.getButton();
    }

    /** The dialog helper. */
    public final DialogUtils getLoginState() {
        return this.getDialogFactory();
    }

    public final List<String> getPendingPaths() {
        return this.getPendingUploads();
    }

    public final List<String> getUploadingPaths() {
        return this.getRunningPaths();
    }

    /** Per-user settings. */
    public final SharedPreferences getSettings() {
        return this.getUserPreferences();
    }

    public final int getTaskCount() {
        return this.getUploadTaskCount();
    }

    /** Fills AppConfig.pendingValues (bucket id -> album name of the folders to back up) from the settings. */
    public final void loadBackupFolderMap() {
        SharedPreferences prefs = this.getUserPreferences();
        // The setting holds bucket ids separated by commas. For example, "12,,34" splits into
        // "12", "" and "34": the empty piece is skipped, and 12→12 and 34→34 are added. Keys
        // already in the map keep their existing values.
        String ids = prefs == null ? null : prefs.getString(AppConfig.AUTO_BACKUP_BUCKET_ID_KEY, null);
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id) && !AppConfig.pendingValues.containsKey(id)) {
                    AppConfig.pendingValues.put(id, id);
                }
            }
        }
    }

    /** True when no main screen is open, so a screen closing must open it. */
    public final boolean shouldReturnToMain() {
        // True when the field is null or the main screen is finishing.
        return this.mainActivity == null || this.isMainActivityFinished();
    }

    /**
     * Stops the named uploads on the service when it is fetched, then deletes them from the backup
     * DAO. The delete runs even when the service is not bound.
     */
    public final void removeUploadTasks(ArrayList<String> remoteFileNames) {
        this.filterExistingPaths(remoteFileNames);
        this.getBackupDao().deleteTasks(remoteFileNames);
    }

    /** Queues the stored upload tasks on the transfer service after count new ones were added. */
    public final void sendProgressMessage(int count) {
        this.uploadPendingTasks(count);
    }

    // ---- Members the settings screen (SettingActivity and its tasks) uses.

    private final StorageHelper storageHelper = new StorageHelper();

    /** Where downloads are kept: their size, the extra card, moving them to another card. */
    public final StorageHelper getStorageHelper() {
        return this.storageHelper;
    }

    public final StorageHelper getStorageInfo() {
        return this.storageHelper;
    }

    /** Cloud space used and in all, as the user centre last stored it ("" before it has). */
    public final String getSpaceText() {
        SharedPreferences prefs = this.getUserPreferences();
        // A missing preferences file or a stored total of 0 or less gives the empty string.
        // Otherwise the used and total byte counts, each passed through PathUtils.formatSize, fill
        // the capacity string resource.
        long total = prefs == null ? 0 : prefs.getLong("capacity_total_size", 0);
        return total <= 0 ? "" : this.getString(R.string.net_capacity_info,
                PathUtils.formatSize(prefs.getLong("capacity_used_size", 0)), PathUtils.formatSize(total));
    }

    /** Reads the settings again and queues the backup of the chosen albums (when it is on). */
    public final void loadSettings() {
        // The settings are loaded first, so startAutoBackup sees the current enabled flag.
        new UserExperience(this).loadSettings();
        this.startAutoBackup();
    }

    /** Command 0 stops the automatic backup: its queued uploads are dropped. */
    public final void sendServiceCommand(int command) {
        // Other commands are ignored. The running paths are copied into a new ArrayList because
        // removeUploadTasks takes an ArrayList, while getRunningPaths returns a List.
        if (command == 0) {
            this.removeUploadTasks(new ArrayList<String>(this.getRunningPaths()));
        }
    }

    /** Drops the cloud file lists held in memory. */
    public final void clearLocalData() {
        // Empties only the lists the file screens show. yunFileCache and groupFileCache, which the
        // navigation and lookup methods search, are kept.
        this.clearYunFileList();
        this.clearGroupFileList();
    }
}
