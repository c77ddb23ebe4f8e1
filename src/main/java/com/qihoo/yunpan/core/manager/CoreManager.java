package com.qihoo.yunpan.core.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.HostSelector;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.db.CoreService;
import com.qihoo.yunpan.core.manager.cache.NodeStore;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.AppSession;
import com.qihoo.yunpan.core.util.ErrorMessages;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SettingsStore;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.io.File;

/**
 * The app's core, one per process: the logged-in user's session (a PhoneAppState) and the
 * managers that work for it. init runs in the Application; the session is restored from the
 * saved user, set by setUser after a login and dropped by clearUser or logout.
 */
public class CoreManager {
    private static final String TAG = "CoreManager";
    /** The launcher, which shows the login panel; named, not linked, so the core builds alone. */
    private static final String LOGIN_ACTIVITY = "com.qihoo.yunpan.phone.MainProxyActivity";
    private static final String ACTION_FROM_LOGOUT = LOGIN_ACTIVITY + ".ACTION_FROM_LOGOUT";

    private static CoreManager instance;

    private final Context context;
    private final SharedPreferences accountPrefs;
    private final HostSelector hostSelector = new HostSelector();
    private final MessageDispatcher messageCenter = new MessageDispatcher();
    private final NetworkMonitor networkMonitor;
    private PhoneAppState appState;

    private CoreManager(Context context) {
        this.context = context.getApplicationContext();
        this.accountPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.networkMonitor = new NetworkMonitor(new AppSession());
        this.networkMonitor.register(this.context);
        User saved = User.fromPreferences(accountPrefs);
        if (saved != null) {
            openSession(saved);
        }
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CoreManager(context);
        }
    }

    public static CoreManager getInstance() {
        return instance;
    }

    /** Null before init, e.g. in a screen restored by the system before the Application ran. */
    public static CoreManager getInstanceIfExists() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    // ---- the user ----

    public synchronized boolean isLoggedIn() {
        return appState != null && appState.user != null && !TextUtils.isEmpty(appState.user.yunpanUser.token);
    }

    /** The logged-in user's session, or null. */
    public synchronized PhoneAppState getCurrentUser() {
        return appState;
    }

    public synchronized PhoneAppState getAppState() {
        return appState;
    }

    public synchronized PhoneAppState getSession() {
        return appState;
    }

    public synchronized User getUser() {
        return appState == null ? null : appState.user;
    }

    /** Makes user the logged-in user and keeps it for the next start. */
    public synchronized void setUser(User user) {
        clearUser();
        user.save(accountPrefs);
        openSession(user);
        Logger.info(TAG, "User logged in: " + user.userName);
    }

    /** Ends the session and forgets the saved user. */
    public synchronized void clearUser() {
        if (appState != null) {
            appState.release();
            appState = null;
        }
        User.clear(accountPrefs);
    }

    private void openSession(User user) {
        String qid = user.userCenterUser.qid;
        PhoneAppState state = new PhoneAppState();
        state.user = user;
        state.resources = context.getResources();
        state.contentResolver = context.getContentResolver();
        state.preferences = accountPrefs;
        state.dataCache = new SettingsStore(context, qid + "_settings", qid + "_config");
        state.cacheDir = new File(context.getCacheDir(), qid);
        state.filesDir = new File(context.getFilesDir(), qid);
        state.tempDir = new File(state.cacheDir, "temp");
        state.externalDir = new File(Environment.getExternalStorageDirectory(), "yunpan");
        state.cacheDir.mkdirs();
        state.filesDir.mkdirs();
        state.tempDir.mkdirs();
        state.manager = new CoreService(context, qid);
        state.services.manager = new SessionManager(state.manager);
        state.services.networkMonitor = networkMonitor;
        appState = state;
    }

    /** Logs the user out; with showLogin the login screen opens in a fresh task. */
    public void logout(Context ctx, boolean showLogin) {
        clearUser();
        if (showLogin) {
            goToLogin(ctx, true);
        }
    }

    /** Opens the launcher's login panel; fromLogout clears the task and skips the account picker. */
    public void goToLogin(Context ctx, boolean fromLogout) {
        Intent intent = new Intent().setClassName(ctx, LOGIN_ACTIVITY);
        if (fromLogout) {
            intent.setAction(ACTION_FROM_LOGOUT);
            intent.putExtra("add_type", 255);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private ConfigManager configManager;

    /** The app's own settings, which outlast the accounts. */
    public synchronized ConfigManager getConfigManager() {
        if (configManager == null) {
            configManager = new ConfigManager(context);
        }
        return configManager;
    }

    // ---- network ----

    public HostSelector getHostSelector() {
        return hostSelector;
    }

    /** Requests retry on the hosts' other addresses before they give up. */
    public boolean isHostCacheEnabled() {
        return true;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    /** Registered by each screen as it comes up, so that it sees the network's current state. */
    public NetworkMonitor getLifecycleHelper() {
        return networkMonitor;
    }

    // ---- managers ----

    /** The app-wide message bus: actions go to the listeners registered for them, on the main thread. */
    public MessageDispatcher getMessageCenter() {
        return messageCenter;
    }

    /** A screen hears the app-wide actions of the message center until it unregisters. */
    public void register(com.qihoo.yunpan.core.manager.util.ActionListener listener) {
        messageCenter.addListener(listener);
    }

    public void unregister(com.qihoo.yunpan.core.manager.util.ActionListener listener) {
        messageCenter.removeListener(listener);
    }

    /** The account's events (login state, user details) go out on the message center too. */
    public MessageDispatcher getUserManager() {
        return messageCenter;
    }

    /** True once another core has replaced this one; the core otherwise lives as long as the process. */
    public boolean isReleased() {
        return instance != this;
    }

    // ---- the cloud drive's managers: browse, search, folders, rename, move, delete, share ----

    private NodeManager nodeManager;
    private FileManager fileManager;
    private QuotaManager quotaManager;
    private ErrorMessages errorMessages;
    private final DownloadManager downloadManager = new DownloadManager();
    private final UploadManager uploadManager = new UploadManager();
    private final TaskManager taskManager = new TaskManager();
    private final TransferDisplay transferDisplay = new TransferDisplay();
    private final TransferManager transferManager = new TransferManager();

    /** The logged-in user's NodeManager and FileManager, made for the session when first asked for. */
    private synchronized NodeManager nodes() {
        if (appState == null) {
            return null;
        }
        if (nodeManager == null || nodeManager.isReleased()) {
            nodeManager = new NodeManager((Application) context, appState, new NodeStore(appState), new CacheNamer(appState));
            appState.services.manager.add(nodeManager);
            quotaManager = new QuotaManager();
            fileManager = new FileManager(nodeManager, quotaManager);
        }
        return nodeManager;
    }

    public NodeManager getNodeManager() {
        return nodes();
    }

    public NodeManager getCloudFileManager() {
        return nodes();
    }

    public NodeManager getFileOperator() {
        return nodes();
    }

    public synchronized FileManager getFileManager() {
        nodes();
        return fileManager;
    }

    /** The account's details and space: the screens follow them through the FileManager. */
    public synchronized FileManager getAccountManager() {
        return getFileManager();
    }

    /** True while a download waits or runs. */
    public boolean hasRunningTransfers() {
        for (Integer status : downloadManager.downloadJobs.statusMap.values()) {
            if (status.intValue() == 0 || status.intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    public synchronized QuotaManager getQuotaManager() {
        nodes();
        return quotaManager;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public TransferManager getTransferManager() {
        return transferManager;
    }

    public TransferDisplay getTransferDisplay() {
        return transferDisplay;
    }

    /** The logged-in user's session, or null. */
    public synchronized PhoneAppState getAccount() {
        return appState;
    }

    /** The texts of the server's error codes. */
    public synchronized ErrorMessages getErrorManager() {
        if (errorMessages == null) {
            errorMessages = new ErrorMessages(context);
        }
        return errorMessages;
    }

    public ErrorMessages getErrorTranslator() {
        return getErrorManager();
    }

    public ErrorMessages getErrorMessages() {
        return getErrorManager();
    }

    /** Sharing to WeChat. */
    public WeChatShare getWeixinManager() {
        return WeChatShare.getInstance(context);
    }

    /** Search works for a logged-in user. */
    public boolean canSearch() {
        return isLoggedIn();
    }

    /** True when there is no session to work for: nobody is logged in, or the core is gone. */
    public boolean isUnavailable() {
        return isReleased() || !isLoggedIn();
    }

    /** True once the core is going away; the screens then leave their listeners. */
    public boolean isExiting() {
        return isReleased();
    }

    // ---- favorites ----

    /** The network monitor, which also tells a listener the network's state on request. */
    public NetworkMonitor getSyncManager() {
        return networkMonitor;
    }

    private com.qihoo.yunpan.favorite.FavoriteManager favoriteManager;

    /** The logged-in user's favorites (what the browser saved to the cloud), made when first asked for. */
    public synchronized com.qihoo.yunpan.favorite.FavoriteManager getFavoriteManager() {
        if (appState == null) {
            return null;
        }
        if (favoriteManager == null || favoriteManager.isReleased()) {
            favoriteManager = new com.qihoo.yunpan.favorite.FavoriteManager((Application) context, appState);
            appState.services.manager.add(favoriteManager);
        }
        return favoriteManager;
    }

    // ---- the phone's own data: photo albums, files, the cache, the contacts backup ----

    private LocalDataManager localDataManager;

    /** The phone's albums, files and cache and the contacts backup; null when nobody is logged in. */
    public synchronized LocalDataManager getLocalMediaManager() {
        if (appState == null) {
            return null;
        }
        if (localDataManager == null || localDataManager.isReleased()) {
            localDataManager = new LocalDataManager((Application) context, appState);
            appState.services.manager.add(localDataManager);
        }
        return localDataManager;
    }

    public LocalDataManager getLocalFileManager() {
        return getLocalMediaManager();
    }

    public LocalDataManager getCacheManager() {
        return getLocalMediaManager();
    }

    private final com.qihoo.yunpan.core.manager.scan.ScanManager scanManager = new com.qihoo.yunpan.core.manager.scan.ScanManager();

    /** Walks the phone's folders chosen for upload. */
    public com.qihoo.yunpan.core.manager.scan.ScanManager getScanManager() {
        return scanManager;
    }

    // ---- backup ----

    private BackupManager backupManager;

    /** The photo backup of the logged-in user's session; null when nobody is logged in. */
    public synchronized BackupManager getBackupManager() {
        if (appState == null) {
            return null;
        }
        if (backupManager == null || backupManager.isReleased()) {
            backupManager = new BackupManager(appState, context.getContentResolver(), getUploadManager(), getNodeManager());
            appState.services.manager.add(backupManager);
            networkMonitor.addListener(backupManager);
        }
        return backupManager;
    }

    /** Records which kind of backup was asked for last, in the session's settings. */
    public synchronized SettingsStore getBackupStatus() {
        return appState == null ? null : appState.dataCache;
    }

    // ---- photo albums ----

    private final com.qihoo.yunpan.album.AlbumManager albumManager = new com.qihoo.yunpan.album.AlbumManager();

    public com.qihoo.yunpan.album.AlbumManager getAlbumManager() {
        return albumManager;
    }

    /** The requests about one photo of an album: likes, comments, the pictures of users. */
    public com.qihoo.yunpan.album.AlbumManager getRequestManager() {
        return albumManager;
    }

    // ---- shared groups ----

    private final com.qihoo.yunpan.group.activity.GroupManager groupManager = new com.qihoo.yunpan.group.activity.GroupManager();

    /** The groups of the current user and their files. */
    public com.qihoo.yunpan.group.activity.GroupManager getGroupService() {
        return groupManager;
    }

    /** The same service, which the group file list also follows for its events. */
    public com.qihoo.yunpan.group.activity.GroupManager getGroupManager() {
        return groupManager;
    }

    // ---- transfers: the screens of the transfer list ----

    /** The jobs of the transfer screens: the downloads, whose controls also stop local copies. */
    public DownloadManager getLocalTransferManager() {
        return downloadManager;
    }

    /** The transfers as a whole, which the transfer screens follow. */
    public TransferManager getJobManager() {
        return transferManager;
    }

    public NetworkMonitor getNetworkManager() {
        return networkMonitor;
    }

    /** The files opened lately. */
    public TransferManager getRecentManager() {
        return transferManager;
    }

    /** The details of cloud files by nid. */
    public NodeManager getFileInfoManager() {
        return getNodeManager();
    }

    // ---- the gallery and the downloaded list ----

    /** The cloud files' events (a node list or cursor refreshed: 65732623) go out on the FileManager. */
    public FileManager getEventNotifier() {
        return getFileManager();
    }

    public boolean isDestroyed() {
        return isReleased();
    }

    private final DownloadController downloadController = new DownloadController();

    /** The files downloaded to the phone: list, delete, export. */
    public DownloadController getDownloadController() {
        return downloadController;
    }
}
