/*
 * Keeps two upgrade-check settings in the private "upgrade_config" preferences: a force flag and
 * the time of the next allowed check. shouldCheckUpgrade says yes when the flag is set or that
 * time has passed, and recordCheckTime moves the time forward. Each write is committed
 * synchronously.
 */
package com.qihoo.yunpan.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradeConfig {


	public static final String PACKAGE_NAME = "com.qihoo.yunpann";

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_FORCE = 2;

	public static final int TYPE_SILENT = 3;

	private static final String TAG = "UpdateConfig";

	/** SharedPreferences name */
	private static final String PREFS_NAME = "upgrade_config";

	/** 是否是强制升级key */
	private static final String KEY_FORCE = "force";

	/** 下次更新检查时间 */
	private static final String KEY_CHECK_TIME = "check";

	/** 普通正常升级检查时间间隔 */
	private static final long CHECK_INTERVAL_MILLIS = 1000 * 60 * 60 * 24;

	private Context context;

	private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

	public UpgradeConfig(Context context) {
		this.context = context;
	}

	/**
	 * 是否是强制升级
	 */
	public boolean isForceUpgrade() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(KEY_FORCE, false);
	}

	/**
	 * 设置是否要强制升级
	 *
	 * @param force
	 *            TRUE:强制获取新版本信息
	 */
	public void setForceUpgrade(boolean force) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_FORCE, force);
		editor.commit();
	}

	/**
	 * 是否需要获取新版本信息,通过版本更新检查时间间隔进行控制 强制更新或者到了更新检查时间间隔
	 */
	public boolean shouldCheckUpgrade() {
		// With no stored time, the default of 0 makes the first check due at once.
		boolean result = true;
		if (!isForceUpgrade()) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
			long checkTime = prefs.getLong(KEY_CHECK_TIME, 0);
			long current = System.currentTimeMillis();
			result = current >= checkTime;
		}
		return result;
	}

	/**
	 * 记录下次检查的时间
	 *
	 * @param force
	 *            是否是强制升级
	 */
	public void recordCheckTime(boolean force) {
		// The next check is one day away: called at time T, this stores T + 86,400,000 ms, so
		// shouldCheckUpgrade returns false until then unless the force flag is set.
		long time = System.currentTimeMillis();
		if (force) {
			time += CHECK_INTERVAL_MILLIS;
		} else {
			time += CHECK_INTERVAL_MILLIS;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putLong(KEY_CHECK_TIME, time);
		editor.commit();
	}

}
