/*
 * Timer job that decides whether to start an automatic album backup and, when it should, signals a
 * Handler. Each run checks, in order, the hour window, that the service is configured and that
 * today is Friday. It then collects pending image albums, plus video albums with remote paths when
 * video backup is on. Last, it checks whether six days have passed since the recorded last backup.
 * When all checks pass, the album list is stored in the static pendingAlbums and a MSG_BACKUP
 * message carrying no data is sent.
 */
package com.qihoo.yunpan.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.http.model.LastBackupInfo;
import com.qihoo.yunpan.util.ObjectSerializer;
import com.qihoo.yunpan.util.TimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimerTask;

/**
 * 定时备份相册任务
 * 
 * @依赖
 *     <ul>
 *     <li>TimeUtils.getCurrentHour()：获取当前小时</li>
 *     <li>YunpanTaskService.isConfigured(context)：获取服务运行状态</li>
 *     <li>MediaBackupDao.getPendingImageAlbums()：获取未备份图相列表</li>
 *     <li>MediaBackupDao.getPendingVideoAlbumsFromPaths()：获取未备份视频列表</li>
 *     <li>MediaBackupDao.fillRemotePaths()：远程备份路径</li>
 *     <li>handler.sendMessage()：发送消息到服务</li>
 *     <li>LastBackupInfo()：最后备份时间</li>
 *     </ul>
 * 
 */
public final class PhotoBackupTimerTask extends TimerTask {
	/** 定时备份相册任务：消息类型 */
	public static final int MSG_BACKUP = 0x01;
	/** 备份间隔（6天） */
	public static final int BACKUP_INTERVAL_MS = 6 * 24 * 3600 * 1000;
	/** 备份相册任务：每天可执行备份时间开始段 */
	public static final int BACKUP_START_HOUR = 16;
	/**备份相册任务：每天可执行备份时间结束段 */
	public static final int BACKUP_END_HOUR = 22;
	/** 一小时的毫秒数 */
	public static final int HOUR_MS = 3600 * 1000;
	/** 延时（单位：ms） */
	public static final int DELAY_MS = 20000;
	/** 备份日，Calendar.DAY_OF_WEEK的取值 */
	public static final int FRIDAY = Calendar.FRIDAY;
	/** 最后备份时间保存文件 */
	public static final String LAST_BACKUP_FILE = AppConfig.DATA_DIR
			+ ".cache/Last_Auto_Backup_Info.bin";
	/** Log标记 */
	private static final String TAG = "PhotoBackupTask";
	/** 本地Android上下文 */
	private Context context = null;
	/** 等待备份的相册集合 */
	public static List<PhotoAlbum> pendingAlbums = null;
	/** 消息发送句柄 */
	private Handler handler = null;

	/**
	 * 定时备份相册任务
	 * 
	 * @param context
	 *            Android上下文
	 * @param handler
	 *            信息推送句柄
	 */
	public PhotoBackupTimerTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 判断今天是否为备份日
	 * 
	 * @see #FRIDAY
	 * @return
	 */
	private static boolean isFriday() {
		boolean rc = false;
		try {
			// Calendar.getInstance uses the default time zone, so the check is against the
			// device's local Friday.
			Calendar calendar = Calendar.getInstance();
			// 获取是周几
			int dow = calendar.get(Calendar.DAY_OF_WEEK);
			if (dow == FRIDAY) {
				rc = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * 判断相册自动备份是否开启
	 * 
	 * @param context
	 *            Android上下文
	 * @return <li>true：已开启
	 *         <li>false：已关闭
	 */
	public static boolean isAutoBackupEnabled(Context context) {
		boolean enabled = false;
		SharedPreferences pref = getBackupPreferences(context);
		// With no user preferences available, auto backup counts as disabled.
		if (pref != null) {
			enabled = pref.getBoolean(AppConfig.AUTO_BACKUP_KEY, false);
		}
		return enabled;
	}

	/**
	 * 获取备份配置文件
	 * 
	 * @param context
	 *            Android上下文
	 * @return
	 */
	public static SharedPreferences getBackupPreferences(Context context) {
		SharedPreferences pref = null;
		if (context != null) {
			// 读取主配置文件
			SharedPreferences basePref = context.getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			// User preferences are opened only when the shared config file holds a non-empty qid
			// and AppPrefs yields a non-empty name. The qid is copied into AppConfig.qidCache
			// before that name is requested. Every other case returns null.
			if (basePref != null) {
				String qid = basePref.getString(AppConfig.PARAM_QID, "");
				if (qid != null && !qid.equals("")) {
					AppConfig.qidCache = qid;
					String prefName = AppPrefs.getUserPrefsName();
					if (prefName != null && !prefName.equals("")) {
						pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
					}
				}
			}
		}
		return pref;
	}

	/**
	 * 是否为自动备份定时时间，每隔6天自动备份一次
	 */
	private static boolean isBackupDue() {
		boolean due = false;
		try {
			LastBackupInfo lastBackup = (LastBackupInfo) (ObjectSerializer
					.loadObject(LAST_BACKUP_FILE));
			// With no saved record, the current time is written and false is returned, so the
			// first backup falls due at least six days later. This method never updates the saved
			// time once the file exists.
			if (lastBackup == null) {
				lastBackup = new LastBackupInfo();
				lastBackup.last_backup_time = System.currentTimeMillis();
				ObjectSerializer.saveObject(lastBackup, LAST_BACKUP_FILE);
				return due;
			} else {
				long elapsed = System.currentTimeMillis()
						- lastBackup.last_backup_time;
				// The interval is 6 × 24 × 3600 × 1000 = 518,400,000 ms, which fits in an int. A
				// saved time in the future gives a negative elapsed value and does not count as
				// due.
				if (elapsed >= BACKUP_INTERVAL_MS) {
					due = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return due;
	}

	@Override
	public void run() {
		String state = "YunpanTimerTask.run()\t" + context.toString();
		// 获取当前时间
		int hours = TimeUtils.getCurrentHour();
		// 判断当前时间是否可以执行相册备份
		boolean validTime = (hours >= BACKUP_START_HOUR && hours <= BACKUP_END_HOUR);
		// Hours 16 through 22 both pass, so the window covers the whole of hour 22.
		if (validTime) {
			// 判断云盘服务是否在运行与今天是否为备份日
			if (YunpanTaskService.isConfigured(context) && isFriday() ) {
				String content = "hours=" + hours + ",valid time";
				// 获取未备份图相列表
				new MediaBackupDao(context);
				List<PhotoAlbum> notBackupAlbums = MediaBackupDao
						.getPendingImageAlbums(AppConfig.pendingValues.keySet());
				// 自动备份是否开启视频备份
				if (AppConfig.backupVideoEnabled) {
					// 获取视频备份列表
					List<PhotoAlbum> videoAblums = MediaBackupDao
							.getPendingVideoAlbumsFromPaths(AppConfig.pendingValues.keySet());
					MediaBackupDao.fillRemotePaths(videoAblums);
					notBackupAlbums.addAll(videoAblums);
				}
				if (notBackupAlbums != null && !notBackupAlbums.isEmpty()) {
					int size = notBackupAlbums.size();
					String sizeInfo = "NotBackup size=" + size;
					// isBackupDue is checked last, so the saved-time file is read, or first
					// created, only after pending albums are found.
					if (size > 0 && isBackupDue()) {
						PhotoBackupTimerTask.pendingAlbums = notBackupAlbums;
						Message o = new Message();
						o.what = MSG_BACKUP;
						// 推送消息到备份服务
						this.handler.sendMessage(o);
					}
				}
			}
		}
	}
}
