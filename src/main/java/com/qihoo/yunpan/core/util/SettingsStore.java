/*
 * Reads and writes the user's settings, held in two SharedPreferences files opened in private
 * mode. Nearly every getter and setter uses prefs. Only isAutoBackupOn and isAutoVideoBackupOn
 * read backupPrefs, and nothing in this class writes to it. Setters go through saveString,
 * putBoolean2, putInt2 or putLong2, which commit synchronously. Getters return a fixed default for
 * each key when nothing has been stored.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;

import java.io.File;
import java.util.HashMap;

/**
 * ClassName: SettingsStore <br/>
 * Function: 记录用户设置项 <br/>
 */
public class SettingsStore implements PreferenceStore{

    /**
     * Key strings in prefs; changing a string leaves the value already saved under the old key out
     * of reach.
     */
    private final static String PARAM_AUTO_BACKUP_VIDEO = "param_auto_backup_video";//是否开启自动备份视频
    private final static String PARAM_AUTO_BACKUP = "param_auto_backup"; //是否开启自动备份图片
    private final static String PARAM_AUTO_BACKUP_PAUSED = "param_auto_backup_paused";//是否暂停自动备份图片
    private final static String AUTO_BACKUP_BUCKET_ID = "auto_backup_bucket_id";
    private final static String GROUP_SORT_MODE = "group_sort_mode";
    private final static String GROUP_IS_ADDED= "group_is_added";
    private final static String LAST_SELECTED_TAB = "LAST_SELECTED_TAB";
    private final static String GROUP_SAVE_PATH = "group_save_path";
    private final static String LAST_UPDATE_TIME = "last_update_show_time";
    private final static String LAST_UPDATE_VERSION = "last_update_show_version";
    private final static String OPEN_BACKUP_BAR_CLOSE = "open_bakcup_bar_close";
    private final static String OPEN_BACKUP_BAR_SHOW = "has_show_autobackup_bar";
    private final static String PARAM_FAVOR_TIPS_SHOW = "param_favor_tips_show";
    private final static String PARAM_DOWNLOADED_COUNT = "param_downloaded_count";//已下载个数
    private final static String PARAM_RECENTLY_UPDATE_COUNT = "param_recently_update_count";//最近更新个数
    private final static String PARAM_PHONE_TRAFFIC_WARNING = "param_phone_traffic_warning";
    private static final String PARAM_LAST_CHOOSE_CLOUD_ALBUM = "param_last_choose_cloud_album";
	private static final String PARAM_LAST_CHOOSE_CATEGORY = "param_last_choose_category";
    
    private final static String LAST_LOGIN_TIME= "last_login_time";
    private final static String SORT_MODE= "sort_mode";
    private final static String SORT_MODE_CATEGORY= "sort_mode_category";

    private static final String PARAM_FAVORITE_GUIDE_SHOWN = "param_favorite_guide_shown";
    private static final String PARAM_GUIDE_SHOWN = "param_guide_shown";
    private static final String PARAM_HAS_ENTER_MORE = "param_has_entered_more";
    private static final String PARAM_HAS_ENTER_FAVORITE = "param_has_entered_favorite";
    private static final String PARAM_FAVORITE_REWARD_RECEIVED = "param_favorite_reward_received";
	private static final String PARAM_MOBILE_REWARD_RECEIVED = "param_mobile_reward_received";

    private final static String FILE_SAVE_SD= "FILE_SAVE_SD";
	private static final String PARAM_USER_NAME = "param_user_name";
	
	private static final String PARAM_PLAYVIDEO_MODE = "PARAM_PLAY_VIDEO_MODE";
	private static final String PARAM_BACKUP_KIND = "param_backup_kind";
	private static final String PARAM_TRANSFER_MODE = "param_transfer_mode";
	private static final String PARAM_EXITED = "param_exited";
	/** Bits of PARAM_BACKUP_KIND: the backup runs by itself, and it takes all photos, not only new ones. */
	private static final int BACKUP_AUTO = 1;
	/**
	 * The two values are combined as bits, so 3 means both auto and full.
	 */
	private static final int BACKUP_FULL = 2;


    public HashMap<String, String> cache = new HashMap<String, String>();
    private final SharedPreferences prefs;
    /**
     * A separate preferences file. This class only reads it and never writes to it.
     */
    private final SharedPreferences backupPrefs;

    public SettingsStore(Context context,String prefsFileName,String backupPrefsFileName) {
        this.prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        this.backupPrefs = context.getSharedPreferences(backupPrefsFileName, Context.MODE_PRIVATE);
    }
    public boolean isAutoBackupOn(){
    	// Reads the literal key "PARAM_AUTO_BACKUP" from backupPrefs. That is a different key in a
    	// different file from the one isAutoBackup reads, so the two results can differ.
    	return backupPrefs.getBoolean("PARAM_AUTO_BACKUP", false);
    }
    public boolean isAutoVideoBackupOn(){
    	return backupPrefs.getBoolean("PARAM_AUTO_VIDEO_BACKUP",false);
    }

	public void saveString(String key,String value)
	{

		saveString(key, value,true);
	}
	public void saveString(String key,String value,boolean commit)
	{
		SharedPreferences.Editor editor = prefs.edit().putString(key,value);
        if(commit)
        {
        	// commit() writes to disk before it returns, so the calling thread waits for the
        	// write.
        	editor.commit();
        }
	}

	public boolean remove2(String key)
	{
        // Returns false when the key is absent; otherwise returns the result of commit.
        if (prefs.contains(key))
		{
        	return prefs.edit().remove(key).commit();
		}

		return false;
	}

	public String getString(String key, String defaultvalue)
	{

		return prefs.getString(key, defaultvalue);
	}
	public boolean getBoolean(String key, boolean defaultvalue)
    {

        return prefs.getBoolean(key, defaultvalue);
    }
    public void putBoolean2(String key, boolean value)
    {
        // Like putInt2 and putLong2, this commits at once and blocks the calling thread until the
        // write ends.
        prefs.edit().putBoolean(key, value).commit();
    }
    public int getInt(String key)
    {
        return  prefs.getInt(key, 0);
    }

    public int getInt(String key, int defaultvalue)
    {
        return  prefs.getInt(key, defaultvalue);
    }

	public Long getLong(String key)
	{
	    // Returns a boxed Long, with 0 when the key was never stored.
	    return  prefs.getLong(key, 0);
	}
	public void putLong2(String key,long value)
	{
	    prefs.edit().putLong(key, value).commit();
	}
	public void putInt2(String key,int value)
	{
	    prefs.edit().putInt(key, value).commit();
	}
    public int getLastSelectedTab() {
        return prefs.getInt(LAST_SELECTED_TAB,0);
    }
    public void setLastSelectedTab(int value) {
        putInt2(LAST_SELECTED_TAB,value);
    }
    public int getSortMode(){
    	// Defaults to 1, which sortModeName labels as name ascending.
    	return prefs.getInt(SORT_MODE, 1);
    }
    public int getSortModeCategory(){
    	// Defaults to 4, which sortModeName labels as time descending.
    	return prefs.getInt(SORT_MODE_CATEGORY, 4);
    }
    public int getGroupSortMode(){
    	return prefs.getInt(GROUP_SORT_MODE, 1);
    }
    public int getGroupIsAdded(){
    	return prefs.getInt(GROUP_IS_ADDED, 0);
    }
    public boolean hasShownAutoBackupBar() {
        return prefs.getBoolean(OPEN_BACKUP_BAR_SHOW, false);
    }
    public void setHasShownAutoBackupBar(boolean status) {
        putBoolean2(OPEN_BACKUP_BAR_SHOW,status);
    }
    public void setUserName(String username){
    	saveString(PARAM_USER_NAME, username);
    }
    public String getUserName(){
    	return getString(PARAM_USER_NAME,"");
    }
    public void setSortMode(int sortMode){
    	putInt2(SORT_MODE, sortMode);
    }
    public void setSortModeCategory(int sortMode){
    	putInt2(SORT_MODE_CATEGORY, sortMode);
    }
    public void setGroupSortMode(int sortMode){
    	putInt2(GROUP_SORT_MODE, sortMode);
    }
    public void setGroupIsAdded(int isAdded){
    	putInt2(GROUP_IS_ADDED, isAdded);
    }
    
    public boolean isAutoBackup() {
		return prefs.getBoolean(PARAM_AUTO_BACKUP, false);
	}
    public void setAutoBackup(boolean autoBackup)
    {
    	putBoolean2(PARAM_AUTO_BACKUP, autoBackup);
    	
    }
    public boolean isAutoBackupVideo() {
		return prefs.getBoolean(PARAM_AUTO_BACKUP_VIDEO, false);
	}
    public void setAutoBackupVideo(boolean autoBackupVideo) {
		 putBoolean2(PARAM_AUTO_BACKUP_VIDEO, autoBackupVideo);
	}
    public boolean isAutoBackupPaused() {
		return prefs.getBoolean(PARAM_AUTO_BACKUP_PAUSED, false);
	}
    public void setAutoBackupPaused(boolean paused) {
		putBoolean2(PARAM_AUTO_BACKUP_PAUSED, paused);
	}

	public String getAutoBackupBucketId() {
		// With no stored value, the default is all bucket ids from AlbumBucketHelper, worked out
		// again on every such call.
		String ids = prefs.getString(AUTO_BACKUP_BUCKET_ID, AlbumBucketHelper.getAllBucketIdsString());
		return ids;
	}
	public void setAutoBackupBucketId(String bucketIds){
		 saveString(AUTO_BACKUP_BUCKET_ID, bucketIds);
    }
	public boolean isFavorTipsShown() {
		return getBoolean(PARAM_FAVOR_TIPS_SHOW, false);
	}
	public void setFavorTipsShown(boolean status) {
		putBoolean2(PARAM_FAVOR_TIPS_SHOW, status);
	}

	public void setPhoneTrafficWarning(boolean status) {
		putBoolean2(PARAM_PHONE_TRAFFIC_WARNING, status);
	}
	public boolean isPhoneTrafficWarning() {
		// Defaults to true, so the warning stays on until it is turned off explicitly.
		return prefs.getBoolean(PARAM_PHONE_TRAFFIC_WARNING, true);
	}

	public void setRecentlyUpdateCount(String recent) {
		saveString(PARAM_RECENTLY_UPDATE_COUNT, recent);
	}
	public String getRecentlyUpdateCount() {
		// The counts are kept as strings, and "" means they were never set.
		return prefs.getString(PARAM_RECENTLY_UPDATE_COUNT, "");
	}
	
	/**   
	 * setter method   
	 * @param count   the count to set   
	 */
	
	public void setDownloadedCount(String count) {
		saveString(PARAM_DOWNLOADED_COUNT, count);
	}
	public String getDownloadedCount() {
		return prefs.getString(PARAM_DOWNLOADED_COUNT, "");
	}
	public int getLastChooseCloudAlbum() {
		return prefs.getInt(PARAM_LAST_CHOOSE_CLOUD_ALBUM, 1);
	}
	public void setLastChooseCloudAlbum(int bucketId) {
		putInt2(PARAM_LAST_CHOOSE_CLOUD_ALBUM,bucketId);
	}
	public int getLastChooseCategory() {
		return prefs.getInt(PARAM_LAST_CHOOSE_CATEGORY, 1);
	}
	public void setLastChooseCategory(int index) {
		putInt2(PARAM_LAST_CHOOSE_CATEGORY,index);
	}
    public String getGroupSavePath() {
        return this.prefs.getString(GROUP_SAVE_PATH, File.separator);  //default save root path = "/"
    }
    public void setGroupSavePath(String path) {
         saveString(GROUP_SAVE_PATH,path);
    }

    public void setLastUpdateShowVersion(int version) {
        putInt2(LAST_UPDATE_VERSION, version);
    }
    public void setLastUpdateShowTime(long time) {
        putLong2(LAST_UPDATE_TIME, time);
    }
    public int getLastUpdateShowVersion() {
        // Both of these read through getInt and getLong, so a value never set reads as 0.
        return  getInt(LAST_UPDATE_VERSION);
    }
    public long getLastUpdateShowTime() {
        return getLong(LAST_UPDATE_TIME);
    }
    public void closeBackupBar(){
        putBoolean2(SettingsStore.OPEN_BACKUP_BAR_CLOSE,true);
    }
    public boolean isBackupBarClosed(){
        return getBoolean(SettingsStore.OPEN_BACKUP_BAR_CLOSE,false);
    }
    /**
     * A positive argument is stored and returned. Zero or a negative value reads the stored time
     * instead, for example 0 returns the saved time, or 0 if none was saved.
     */
    public long getOrSetLastLoginTime(long lastLoginTime){
        if(lastLoginTime>0)
        {
            SharedPreferences.Editor editor = this.prefs.edit().putLong(SettingsStore.LAST_LOGIN_TIME, lastLoginTime);
            editor.commit();

        }else{
            lastLoginTime = this.prefs.getLong(SettingsStore.LAST_LOGIN_TIME, 0);
        }
        return lastLoginTime;
    }

    /**
     * When the token was last refreshed: a negative time reads it (0 when never), any other time
     * stores it.
     */
    public long tokenRefreshTime(long time) {
        if (time < 0) {
            return prefs.getLong("token_refresh_time", 0L);
        }
        putLong2("token_refresh_time", time);
        return time;
    }

    /**
     * Static and independent of any stored value: modes 1 to 4 are name ascending, name
     * descending, time ascending and time descending, and any other number gives "Unknown".
     */
    public static String sortModeName(int mode){
    	String name = null;
    	switch (mode) {
		case 1:
			name = "名称正序";
			break;
		case 2:
			name = "名称倒序";
			break;
		case 3:
			name = "时间正序";
			break;
		case 4:
			name = "时间倒序";
			break;
		default:
			name ="Unknown";
			break;
		}
    	return name;
    }
	public void setGuideShown(boolean shown) {
		putBoolean2(PARAM_GUIDE_SHOWN, shown);
	}
	public boolean isFavoriteGuideShown() {
		return prefs.getBoolean(PARAM_FAVORITE_GUIDE_SHOWN,false);
	}
	public void setFavoriteGuideShown(boolean shown) {
		putBoolean2(PARAM_FAVORITE_GUIDE_SHOWN, shown);
	}
	public boolean isFavoriteRewardReceived() {
		return prefs.getBoolean(PARAM_FAVORITE_REWARD_RECEIVED,false);
	}
	public void markFavoriteRewardReceived() {
		// These mark methods only ever store true; no method in this class sets the flags back to
		// false.
		putBoolean2(PARAM_FAVORITE_REWARD_RECEIVED, true);
	}
    public boolean isMobileRewardReceived() {
        return prefs.getBoolean(PARAM_MOBILE_REWARD_RECEIVED,false);
    }
    public void markMobileRewardReceived() {
        putBoolean2(PARAM_MOBILE_REWARD_RECEIVED, true);
    }

    public boolean hasEnteredMore() {
        return prefs.getBoolean(PARAM_HAS_ENTER_MORE,false);
    }
	public void markEnteredMore() {
        putBoolean2(PARAM_HAS_ENTER_MORE, true);
	}

    public boolean hasEnteredFavorite() {
        return prefs.getBoolean(PARAM_HAS_ENTER_FAVORITE,false);
    }
    public void markEnteredFavorite() {
        putBoolean2(PARAM_HAS_ENTER_FAVORITE, true);
    }

    public void setFileSaveSd(String sdPath) {
        saveString(FILE_SAVE_SD,sdPath);
    }
    public String getFileSaveSd() {
        // Returns null when no SD path has been chosen; getFileSaveDir relies on that null.
        return prefs.getString(FILE_SAVE_SD, null);
    }
    public File getFileSaveDir() {
        // With no chosen path, AppConfig.storageDir is used; otherwise the result is the "yunpan"
        // subdirectory of the chosen path. The preference is read twice.
        return getFileSaveSd() == null?  AppConfig.storageDir :new File(new File(getFileSaveSd()),"yunpan");
    }
    public boolean isFileSaveSdValid() {
        // The stored path, which may be null, is passed as is to SdcardManager for checking.
        return SdcardManager.isPathValid(getFileSaveSd());
    }
	public int getPlayVideoMode() {
		return prefs.getInt(PARAM_PLAYVIDEO_MODE, 0);
	}
	public void setPlayVideoMode(int mode) {
		putInt2(PARAM_PLAYVIDEO_MODE,mode);
	}

	public void markAutoBackup() {
		// Each mark method overwrites the whole value instead of adding a bit, so markAutoBackup
		// after markFullBackup clears the full bit.
		putInt2(PARAM_BACKUP_KIND, BACKUP_AUTO);
	}
	public void markFullBackup() {
		putInt2(PARAM_BACKUP_KIND, BACKUP_FULL);
	}
	public void markAutoAndFullBackup() {
		putInt2(PARAM_BACKUP_KIND, BACKUP_AUTO | BACKUP_FULL);
	}
	/** True when the last backup asked for took all photos (markFullBackup). */
	public boolean getAutoBackupMode() {
		// markAutoAndFullBackup stores 3, and 3 & 2 = 2, so the result is true. markAutoBackup
		// stores 1, giving false, and a value never stored reads 0, also false.
		return (getInt(PARAM_BACKUP_KIND) & BACKUP_FULL) != 0;
	}
	/** 0: transfers report to the main screen's task list. */
	public int getTransferMode() {
		// Reads 0 when the mode was never stored.
		return getInt(PARAM_TRANSFER_MODE, 0);
	}
	/** Set when the user left the app with the back key. */
	public void setExited(boolean exited) {
		putBoolean2(PARAM_EXITED, exited);
	}
}
