/*
 * Holds the app's process-wide settings as static fields: constant names of request parameters and
 * preference keys, session values filled after sign-in, switches loaded from preferences, and
 * local folder paths built from the external storage root. Many constants are aliases holding the
 * same string, and many getters read the same field, so one assignment changes several names at
 * once. Values computed in static initializers are fixed when the class loads, while the get…Url
 * methods and the qid-based folder methods read their sources on every call.
 */
package com.qihoo.yunpan.config;

import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.qihoo.yunpan.YunpanApp;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings of the older app generation: request parameter names, preference keys, the session
 * (tokens, Q/T credentials, qid) and the server hosts handed out by User.getConfig.
 * Every host is System property "yunpan.server" when it is set (the stand-in server), else the
 * product host or the one the config reply gave.
 */
public class AppConfig {
    // ---- request format (/intf.php and the passport's /api.php) ----
    public static final String HTTP_SCHEME = "http";
    public static final String INTERFACE_PHP_PATH = "/intf.php";
    public static final String API_PHP_PATH = "/api.php";
    public static final String CHARSET_NAME = "UTF-8";
    /**
     * charset and charsetName are the same string as CHARSET_NAME, so all three always agree.
     */
    public static final String charset = CHARSET_NAME;
    public static final String charsetName = CHARSET_NAME;
    public static final String COOKIE_HEADER = "Cookie";
    public static final String TOKEN_KEY = "token";
    public static final String authTokenKey = TOKEN_KEY;
    public static final String PARAM_METHOD = "method";
    public static final String PARAM_QID = "qid";
    public static final String PARAM_VERSION = "v";
    public static final String PARAM_DEV_TYPE = "devtype";
    public static final String PARAM_DEV_ID = "devid";
    public static final String PARAM_DEV_NAME = "devname";
    /**
     * Holds the same text as PARAM_DEV_NAME; the phone's actual model comes from getDeviceModel.
     */
    public static final String DEFAULT_DEVICE_MODEL = PARAM_DEV_NAME;
    public static final String PARAM_RTICK = "rtick";
    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_OFMT = "ofmt";
    public static final String PARAM_NET_TYPE = "net_type";
    public static final String PARAM_THUMB = "thumb";
    public static final String PARAM_PREVIEW = "preview";
    public static final String PARAM_CLIENT_ID_KEY = "pid";
    public static final String FORMAT_JSON = "json";
    public static final String PLATFORM_NAME = "android";
    public static final String APP_VERSION = "1.0.0";
    public static final String FROM_KEY = "from";
    public static final String SIG_KEY = "sig";
    public static final String FORMAT_KEY = "format";
    public static final String FIELDS_KEY = "fields";
    public static final String QID_KEY = "qid";
    public static final String IS_KEEP_ALIVE_KEY = "is_keep_alive";
    public static final String VALUE_ONE_ALT = "1";
    public static final String USERNAME_KEY = "username";
    public static final String PASSWORD_KEY = "password";
    public static final String HEIGHT_KEY = "client_type";
    public static final String WIDTH_KEY = "client_version";
    public static final String ERRNO_KEY = "errno";
    public static final String BHASH_PARAM = "bhash";
    public static final String FILE_NAME_PARAM = "fname";
    public static final String FILE_PATHS_PARAM = "fpath";
    public static final String NIDS_PARAM = "nids";
    public static final String EXTRA_QRCODE = "qrcode";
    /**
     * extraAccount and extraPassword reuse the sign-in parameter names as their values.
     */
    public static final String extraAccount = USERNAME_KEY;
    public static final String extraPassword = PASSWORD_KEY;

    // ---- keys and client identity (placeholders: the stand-in server is given the same values) ----
    public static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";
    /** Cloud folders that phone photos and videos are backed up into ("/图片/Camera/x.jpg"). */
    public static final String BACKUP_IMAGE_PATH = "/\u56fe\u7247/";
    public static final String BACKUP_VIDEO_PATH = "/\u89c6\u9891/";
    public static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    public static final String SIGN_KEY_PART = "SIGN_KEY_PLACEHOLDER";
    public static final String ENCRYPT_KEY = "ENC_KEY_PLACEHOLDER";
    public static final String MPC_CLOUD_TRIAL_KEY = "mpc_cloud_android";
    /**
     * These fields are copied from the constants when the class loads; assigning from later does
     * not change authFrom or accountsAppId, which took its value at that moment.
     */
    public static String from = MPC_CLOUD_TRIAL_KEY;
    public static String signKey = SIGN_KEY_PART;
    public static String cryptKey = DES_KEY;
    public static String authFrom = from;
    public static String authSignKey = signKey;
    public static String authCryptKey = cryptKey;
    public static String accountsAppId = from;
    public static String accountsAppKey = signKey;
    public static String accountsAppSecret = cryptKey;
    public static String imageSource = PLATFORM_NAME;

    // ---- hosts ----
    public static String LOGIN_HOST = server("login.storage.example");
    /**
     * Fixed at class load: a yunpan.server property set after AppConfig is first used does not
     * reach these, unlike the get…Url methods below.
     */
    public static String LOGIN_YUNPAN_HOST = server("login.storage.example");
    public static String QDNS_HOST = server("qdns.storage.example");
    public static final String UPDATE_CHECK_URL = "http://" + server("updates.example") + "/manual_update_check_new.html";
    /**
     * Empty strings until assigned, so a getter called earlier returns an empty string unless the
     * server property is set.
     */
    public static String apiUrl = "";
    public static String downloadUrl = "";
    public static String uploadUrl = "";
    public static String wapiUrl = "";
    public static String qUrl = "";

    /** The stand-in server's "host:port" when System property yunpan.server is set, else host. */
    public static String server(String host) {
        // The property is read on each call, so setting it while the app runs redirects every
        // later call of the get…Url methods, but not the host fields above.
        return System.getProperty("yunpan.server", host);
    }

    public static String getApiUrl() {
        // Returns the bare value; no scheme or path is added here.
        return server(apiUrl);
    }

    public static String getDownloadUrl() {
        return server(downloadUrl);
    }

    public static String getUploadUrl() {
        return server(uploadUrl);
    }

    public static String getWapiUrl() {
        return server(wapiUrl);
    }

    public static String getQUrl() {
        return server(qUrl);
    }

    // ---- session ----
    public static String qidCache = "";
    /**
     * The session strings start empty, not null, so their getters give an empty string before
     * sign-in; accountName, accountId and the token fields below start as null.
     */
    public static String tokenCache = "";
    public static String usernameCache = "";
    public static String passwordCache = "";
    public static String qCredentialCache = "";
    public static String tCredentialCache = "";
    public static String accountName;
    public static String accountId;
    public static String accessToken;
    public static String refreshToken;
    public static String secretToken;
    public static String currentCqid = "";
    /** Total space of a trial account, in bytes (20 MB until the config reply says otherwise). */
    public static long lastSyncTime = 20971520L;

    public static String getQid() {
        return qidCache;
    }

    public static String getUserId() {
        return qidCache;
    }

    public static String getCqid() {
        return currentCqid;
    }

    public static String getToken() {
        return tokenCache;
    }

    public static String getUsername() {
        return usernameCache;
    }

    public static String getUserName() {
        return usernameCache;
    }

    public static String getAccount() {
        return usernameCache;
    }

    /**
     * getQCredential, getQ, getQCookie, getQuery and getAppKey all return qCredentialCache, so
     * they always agree.
     */
    public static String getQCredential() {
        return qCredentialCache;
    }

    public static String getQ() {
        return qCredentialCache;
    }

    public static String getQCookie() {
        return qCredentialCache;
    }

    public static String getQuery() {
        return qCredentialCache;
    }

    public static String getAppKey() {
        return qCredentialCache;
    }

    /**
     * getTCredential, getT, getTCookie and getTimestamp all return tCredentialCache.
     */
    public static String getTCredential() {
        return tCredentialCache;
    }

    public static String getT() {
        return tCredentialCache;
    }

    public static String getTCookie() {
        return tCredentialCache;
    }

    public static String getTimestamp() {
        return tCredentialCache;
    }

    /**
     * These five getters return fields that stay null until assigned; getSecretB returns
     * accountId.
     */
    public static String getAccountKey() {
        return accountName;
    }

    public static String getTokenKey() {
        return accessToken;
    }

    public static String getUserKey() {
        return refreshToken;
    }

    public static String getSecretA() {
        return secretToken;
    }

    public static String getSecretB() {
        return accountId;
    }

    /** A session token is held. */
    public static boolean isLoggedIn() {
        // TextUtils.isEmpty treats null and an empty string alike, so a cleared or never-set token
        // both count as signed out.
        return !TextUtils.isEmpty(tokenCache);
    }

    public static boolean isUnlocked() {
        return isLoggedIn();
    }

    /** A trial account: signed in with a token but without the passport's Q/T credentials. */
    public static boolean isPendingAccountSetup() {
        // Example: a held token with an empty qCredentialCache gives true; once the Q credential
        // is stored it turns false.
        return isLoggedIn() && TextUtils.isEmpty(qCredentialCache);
    }

    /** Registering while signed in with a trial account upgrades it (CheckSafeSetTask). */
    public static boolean needSafeCheck() {
        return isPendingAccountSetup();
    }

    public static boolean isWeixinLogin() {
        return false;
    }

    public static String getDeviceId2() {
        String id = null;
        try {
            // Any exception here is swallowed, so the method still returns a value through the
            // fallback below.
            id = Settings.Secure.getString(YunpanApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        // A null or empty id falls back to one fixed sixteen-digit string, so every device without
        // an id gets the same value.
        return TextUtils.isEmpty(id) ? "0000000000000000" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getChannel() {
        return "0";
    }

    // ---- preference keys: "config" (session, AppPrefs.getConfigPrefs) ----
    public static final String KEY_Q = "Q";
    public static final String KEY_T = "T";
    /**
     * KEY_QID, KEY_SESSION and KEY_Q are the same key, as KEY_TPARAM is KEY_T, so each group reads
     * and writes one preference entry.
     */
    public static final String KEY_QID = KEY_Q;
    public static final String KEY_TPARAM = KEY_T;
    public static final String KEY_UP = "up";
    public static final String KEY_DL = "dl";
    public static final String KEY_API = "api";
    public static final String KEY_Q_URL = "q_url";
    public static final String KEY_WAPI = "wapi";
    /**
     * KEY_TOKEN, KEY_USER_ID and KEY_ACCOUNT reuse the request parameter names token, qid and
     * username as preference keys.
     */
    public static final String KEY_TOKEN = TOKEN_KEY;
    public static final String KEY_USER_ID = PARAM_QID;
    public static final String KEY_ACCOUNT = USERNAME_KEY;
    public static final String KEY_SESSION = KEY_Q;
    public static final String KEY_ACCOUNT_ID = "account_id";
    public static final String KEY_ACCOUNT_KEY = "account_key";
    public static final String KEY_TOKEN_KEY = "token_key";
    public static final String KEY_USER_KEY = "user_key";
    public static final String KEY_SECRET_A = "secret_a";
    public static final String KEY_SECRET_B = "secret_b";
    public static final String TEMP_USER_TOTAL_SIZE_KEY = "temp_user_total_size";
    public static final String accountKey = USERNAME_KEY;
    public static final String lastUserNameKey = "last_username";
    public static final String lastTokenKey = "last_token";
    public static final String lastAccountKey = "last_account";
    public static final String sessionKey = "session";
    public static final String syncKey = "sync";
    public static final String avatarKey = "avatar";
    public static final String userImageKey = avatarKey;
    public static final String albumKey = "album";
    public static final String historyKey = "history";
    public static final String musicKey = "music";
    public static final String backupKey = "backup";
    public static final String currentDirKey = "current_dir";

    // ---- preference keys: "<qid>_config" (settings of one user, AppPrefs.getUserPrefs) ----
    public static final String KEY_AUTO_BACKUP = "PARAM_AUTO_BACKUP";
    /**
     * AUTO_BACKUP_KEY and KEY_AUTO_BACKUP_ENABLED are the same key that loadAutoBackup reads.
     */
    public static final String AUTO_BACKUP_KEY = KEY_AUTO_BACKUP;
    public static final String KEY_AUTO_BACKUP_ENABLED = KEY_AUTO_BACKUP;
    public static final String KEY_AUTO_BACKUP_VIDEO = "PARAM_AUTO_VIDEO_BACKUP";
    public static final String autoVideoBackupKey = KEY_AUTO_BACKUP_VIDEO;
    public static final String AUTO_BACKUP_BUCKET_ID_KEY = "auto_backup_bucket_id";
    /**
     * Three names for the one auto_backup_bucket_id key.
     */
    public static final String KEY_BACKUP_ALBUMS = AUTO_BACKUP_BUCKET_ID_KEY;
    public static final String selectedBucketsKey = AUTO_BACKUP_BUCKET_ID_KEY;
    public static final String AUTO_BACKUP_TIME_KEY = "auto_backup_time";
    public static final String KEY_AUTO_BACKUP_FLAG = "auto_backup_flag";
    public static final String KEY_BACKUP_ENABLED = "backup_enabled";
    public static final String KEY_WIFI_ONLY = "PARAM_WIFI_ONLY";
    public static final String KEY_NOTIFY_ENABLED = "PARAM_NOTIFY";
    public static final String AUTO_RECOMMEND_KEY = "auto_recommend";
    public static final String AUTO_RUNNING_KEY = "auto_running";
    public static final String KEY_UPLOAD_TIP_SHOWN = "upload_tip_shown";
    public static final String KEY_BACKUP_TIP_SHOWN = "backup_tip_shown";
    public static final String KEY_SHARE_TIP_SHOWN = "share_tip_shown";
    public static final String KEY_GROUP_PHOTO_TIP_SHOWN = "group_photo_tip_shown";
    public static final String NEW_FUNCTION_KEY = "new_function";
    public static final String NEW_GROUP_KEY = "new_group";
    public static final String FIRST_PAGE_KEY = "first_page";
    public static final String lastTabKey = "last_tab";
    /**
     * The four first-run names hold different keys, so marking one leaves the others unset.
     */
    public static final String KEY_FIRST_RUN = "first_run";
    public static final String FIRST_RUN_KEY = "first_run_group_file";
    public static final String firstRun = "first_run_app";
    public static final String firstRunKey = "first_run_all_file";
    public static final String folderNamesKey = "folder_names";
    public static final String sortKey = "sort_type";
    public static final String sortNameAscKey = "sort_name_asc";
    public static final String sortTimeAscKey = "sort_time_asc";
    public static final String sendFileConnectedKey = "send_file_connected";
    public static final String SCREEN_LOCK_VALID_KEY = "screen_lock_on";
    public static final String SCREEN_LOCK_CODE_KEY = "screen_lock_code";
    public static final String SCREEN_LOCK_INTERVAL_KEY = "screen_lock_interval";
    public static final String SCREEN_LOCK_LASTTIME_KEY = "screen_lock_lasttime";
    public static final String LEIDIAN_DOWNLOAD_COUNT = "leidian_download_count";
    public static final String CENTER_TAB_INDEX = "center_tab_index";
    public static final String REFRESH_HIGHLIGHT = "refresh_highlight";
    public static final String GROUP_GUIDE_SHOWN = "group_guide_shown";
    public static final String GROUPS_LOADED = "groups_loaded";

    // ---- settings and screen state ----
    public static boolean wifiOnly;
    public static boolean wifiOnlyTransfer;
    public static boolean syncOnMobileNet;
    public static boolean autoBackupEnabled;
    public static boolean autoBackupVideo;
    public static boolean autoVideoBackupEnabled;
    public static boolean videoBackupEnabled;
    public static boolean backupVideoEnabled;
    public static boolean backupEnabled;
    public static boolean manualBackupEnabled;
    public static boolean batteryCheckEnabled = true;
    public static boolean pauseOnLowBattery = true;
    public static boolean notifyEnabled = true;
    public static boolean settingsLoaded;
    public static boolean autoRecommend = true;
    public static boolean uploadTipShown;
    public static boolean backupTipShown;
    public static boolean shareTipShown;
    public static boolean accountUpdateShown;
    public static boolean sendFileConnected;
    public static boolean keepUploadsOnExit;
    public static boolean syncEnabled = true;
    public static boolean syncWarning;
    public static boolean showMenuButton = true;
    public static boolean initialized;
    public static boolean fromGuide;
    public static boolean fromThirdPart;
    public static boolean fromThirdParty;
    public static boolean openThirdPart;
    public static boolean suppressLaunch;
    public static boolean stayAfterLogin;
    public static boolean pickingContent;
    public static boolean pendingGetContent;
    public static boolean flagBG;
    public static int deviceType;
    public static int uploadQuality;
    public static int gridLabel;
    public static int uploadCounter;
    public static int statusBarHeight;
    /**
     * LinkedHashMap keeps insertion order, so iterating these maps gives entries in the order they
     * were put; pendingItems and cachedItems are HashMaps with no set order. The references are
     * final but any code can change their contents.
     */
    public static final Map<String, String> folderNameMap = new LinkedHashMap<String, String>();
    public static final Map<String, String> backupAlbums = new LinkedHashMap<String, String>();
    public static final Map<String, String> pendingValues = new LinkedHashMap<String, String>();
    public static final Map<String, Object> pendingItems = new HashMap<String, Object>();
    public static final Map<String, Object> cachedItems = new HashMap<String, Object>();

    /** The user's auto-backup switch, read again from the user's settings. */
    /** Whether the main screen's menu button follows the page shown. */
    public static boolean shouldRefreshMenu() {
        // Only reads showMenuButton, which starts true.
        return showMenuButton;
    }

    public static boolean loadAutoBackup() {
        // Reads the current user's preferences with false as default and caches the result in
        // autoBackupEnabled, the field isBackupAllowed reads.
        autoBackupEnabled = AppPrefs.getUserPrefs().getBoolean(KEY_AUTO_BACKUP, false);
        return autoBackupEnabled;
    }

    public static boolean isBackupAllowed() {
        // Uses the cached switch, so loadAutoBackup must run first for the stored value. Example:
        // switch on and wifiOnly false gives true on any network; switch on and wifiOnly true
        // gives true only while WiFi is connected; switch off gives false.
        return autoBackupEnabled && (!wifiOnly || com.qihoo.yunpan.util.NetworkUtil.isWifiConnected());
    }

    // ---- local folders ----
    public static String sdCardRoot = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * sdCardRoot ends with "/", so the folders below are joined to it without a separator; they
     * are computed once at class load, so assigning sdCardRoot later changes none of them.
     */
    public static String storagePath = sdCardRoot;
    public static String DOWNLOAD_ROOT_DIR = sdCardRoot + "CloudDrive/";
    /**
     * DATA_DIR ends with "/"; with a root of /sdcard/ it is /sdcard/CloudDrive/.data/, and LOG_DIR
     * adds .log/ to that.
     */
    public static final String DATA_DIR = sdCardRoot + "CloudDrive/.data/";
    public static final String LOG_DIR = DATA_DIR + ".log/";
    public static final String cachePath = DATA_DIR + ".cache/";
    /**
     * userImageDir and workDir are the cache and data folders under other names.
     */
    public static final String userImageDir = cachePath;
    public static final String workDir = DATA_DIR;
    public static final String GROUP_ROOT_DIR = sdCardRoot + "CloudDrive/group/";
    public static String DOWNLOAD_PATH = sdCardRoot;
    public static String DEFAULT_DOWNLOAD_PATH = sdCardRoot;
    public static String safeBoxPath = sdCardRoot + "CloudDrive/safebox/";

    /**
     * What stands between a download row's selected_save_path (DOWNLOAD_ROOT_DIR) and the file's
     * cloud path: the qid, as local copies lie under DOWNLOAD_ROOT_DIR + qid (see
     * CacheDao.moveSavePath).
     */
    public static String getPathSeparator() {
        return getQid();
    }

    public static String getStoragePath() {
        return storagePath;
    }

    public static String getDownloadFolderName() {
        // A fixed name matching the CloudDrive folder in DOWNLOAD_ROOT_DIR; getFolderName returns
        // the same.
        return "CloudDrive";
    }

    public static String getFolderName() {
        return getDownloadFolderName();
    }

    /** Same as getPathSeparator: the qid between the save path and the cloud path. */
    public static String getSaveDirName() {
        return getQid();
    }

    public static String getDownloadSubDir() {
        // A path relative to the storage root: qid 123 gives CloudDrive/123 with the platform
        // separator.
        return getDownloadFolderName() + File.separator + getQid();
    }

    /** Local copies of one user's cloud files: DOWNLOAD_ROOT_DIR + qid, cloud paths appended. */
    public static String getDownloadDir() {
        // No separator follows the qid: qid 123 gives DOWNLOAD_ROOT_DIR plus "123", and with no
        // qid yet it is DOWNLOAD_ROOT_DIR itself.
        return DOWNLOAD_ROOT_DIR + getQid();
    }

    public static String getCloudDir() {
        return getDownloadDir();
    }

    public static String getGroupDir() {
        // GROUP_ROOT_DIR ends with "/", so the qid follows directly.
        return GROUP_ROOT_DIR + getQid();
    }

    public static String getDataDir() {
        // Qid 123 gives the data folder path ending in .data/123, without a trailing slash.
        return DATA_DIR + getQid();
    }

    public static String getAppDir() {
        // Drops the final "/" of DATA_DIR, giving the data folder path without it.
        return DATA_DIR.substring(0, DATA_DIR.length() - 1);
    }

    public static String getCacheDir() {
        return cachePath;
    }
}
