/*
 * Runs one-time migrations when AppConfig.channelId grows past the value last stored. This happens
 * once for the app, in the default preferences, and once per user, in that user's SettingsStore.
 * User upgrades prefer legacy per-user preferences named after the user's qid, copying backup and
 * lock settings into the SettingsStore and then clearing that file. A saved account in the
 * "config" preferences can drive an automatic login, and its username is removed once a login with
 * it returns a user.
 */
package com.qihoo.yunpan.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.LockUtil;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SettingsStore;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.ResultCallback;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.util.StringTokenizer;

public class Upgrader {

	private static final String APP_CURRENT_VERSION = "app_current_version";

	public static void upgradeIfNeeded(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int newVersion = AppConfig.channelId;
		// This is -1 when nothing was stored, so a first run counts as an upgrade whenever
		// channelId is 0 or more.
		int lastVersion = prefs.getInt(APP_CURRENT_VERSION, -1);
		if (newVersion > lastVersion) {
			Logger.debug("upgrade", "Application current version and saved version not the same, upgrading. Appilication current version: "
					+ newVersion + ", saved version: " + lastVersion);
			try {
				upgradeAppVersion(newVersion, lastVersion);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// The new value is saved even if the step threw, so a failed migration is not retried
			// on the next launch.
			prefs.edit().putInt(APP_CURRENT_VERSION, newVersion).commit();
		}
	}

	private static void upgradeAppVersion(int newVersion, int lastVersion) {
	}

	/**
	 * Acts only when no lock password exists yet. In that case, an enabled old screen lock with a
	 * four-character code is encoded into the password key, so repeat calls do nothing once the
	 * password is set.
	 */
	private static void migrateScreenLock(SettingsStore dataCache) {
		String pwd = dataCache.getString(LockUtil.KEY_LOCK_PASSWORD, "");
		if (TextUtils.isEmpty(pwd)) {
			boolean isScreenLockOn = dataCache.getBoolean(LockUtil.KEY_SCREEN_LOCK_ON, false);
			String screenLockCode = dataCache.getString(LockUtil.KEY_SCREEN_LOCK_CODE, "");
			if (isScreenLockOn && !TextUtils.isEmpty(screenLockCode) && screenLockCode.length() == 4) {
				dataCache.saveString(LockUtil.KEY_LOCK_PASSWORD, LockUtil.encodePassword(screenLockCode), true);
			}
		}
	}

	public static void upgradeUser(Context ctx, PhoneAppState state) {
		SettingsStore dataCache = state.dataCache;

		int newVersion = AppConfig.channelId;
		int userAppVersion = dataCache.getInt("user_last_version", -1);

		// Runs on every call, outside the version check below, so users whose version is already
		// current still get their lock carried over.
		migrateScreenLock(dataCache);

		if (newVersion > userAppVersion) {
			Logger.debug("upgrade", "User current version and application current version not the same, upgrade user. App Current Version:" + newVersion + ", User Version:" + userAppVersion);

			try {
				// Legacy settings live in a preferences file named by the user's qid plus
				// "_config", and any entry at all selects the legacy path.
				SharedPreferences legacy_prefs = ctx.getSharedPreferences(state.user.userCenterUser.qid + "_config", Context.MODE_PRIVATE);
				if (legacy_prefs.getAll().size() > 0) { // has legacy data
					upgradeFromLegacy(ctx, state, newVersion, legacy_prefs);
				} else {
					upgradeUserVersion(ctx, state, newVersion, userAppVersion);
				}
			} catch (Throwable e) {
				Logger.debug("upgrade", "Failed upgrading user");
				e.printStackTrace();
			}

			// Stored even after a failure, so each user is upgraded at most once per new value.
			dataCache.putInt2("user_last_version", newVersion);
		}
	}

	public static boolean loginSavedAccount(final Context context, final PhoneAppState state,
			final ResultCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Only the username key decides whether a saved account exists; other missing fields are
		// read as empty strings.
		if (prefs.contains("username")) {
			// read user
			com.qihoo360.accounts.a.a.b.UserTokenInfo item = new com.qihoo360.accounts.a.a.b.UserTokenInfo();
			item.account = prefs.getString("username", "");
			item.qid = prefs.getString("qid", "");
			item.qCookie = prefs.getString("Q", "");
			item.tCookie = prefs.getString("T", "");

			RegAndLoginActivity.finishLoginWithUser(context, item, false,
					new UsernameClearCallback(prefs, callback));
			// A return of true only means a login was started with the saved values; its outcome
			// arrives later through the callback.
			return true;
		} else {
			return false;
		}
	}

	public static void clearSavedAccount(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if (prefs.contains("username")) {
			// Removing only username is enough, since loginSavedAccount checks nothing else.
			prefs.edit().remove("username").commit();
		}
	}

	private static void upgradeFromLegacy(Context ctx, PhoneAppState state, int newVersion,
			SharedPreferences legacy_prefs) {
		Logger.debug("upgrade", "Upgrade from pre 4.0 version");
		boolean isAutoBackupOn = legacy_prefs.getBoolean("PARAM_AUTO_BACKUP", false);
		boolean isVedioBackupOn = legacy_prefs.getBoolean("PARAM_AUTO_VIDEO_BACKUP", false);
		String autoBackupBucketId = legacy_prefs.getString("auto_backup_bucket_id", null);
		boolean isScreenLockOn = legacy_prefs.getBoolean(LockUtil.KEY_SCREEN_LOCK_ON, false);
		String screenLockCode = legacy_prefs.getString(LockUtil.KEY_SCREEN_LOCK_CODE, "");
		SettingsStore dataCache = state.dataCache;

		dataCache.setAutoBackup(isAutoBackupOn);
		dataCache.setAutoBackupVideo(isVedioBackupOn);

		String translatedBucketId = null;
		// A missing bucket setting arrives as null, and the tokenizer fails on it with an
		// exception caught below, leaving the backup folders unchanged.
		try {
			translatedBucketId = translateBucketIds(autoBackupBucketId);
			if (!TextUtils.isEmpty(translatedBucketId)) {
				dataCache.setAutoBackupBucketId(translatedBucketId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The code is carried over whenever it is non-empty, whether or not the old lock flag was
		// on.
		if (!TextUtils.isEmpty(screenLockCode)) {
			dataCache.saveString(LockUtil.KEY_LOCK_PASSWORD, LockUtil.encodePassword(screenLockCode));
		}

		Logger.debug("upgrade", "isAutoBackupOn=" + isAutoBackupOn + ", isVedioBackupOn=" + isVedioBackupOn
						+ ", autoBackupBucketId=" + autoBackupBucketId
						+ ", isScreenLockOn=" + isScreenLockOn
						+ ", hasScreenLockCode=" + !TextUtils.isEmpty(screenLockCode)
						+ ", translatedBucketId=" + translatedBucketId
				);

		// clean up prefs
		legacy_prefs.edit().clear().commit();
	}

	// 4.0之前，自动备份目录以id1|x1|id2|x2形式成对存储，现只保留每对中的第一个id，并且用","分隔
	private static String translateBucketIds(String autoBackupBucketId) {
		// Keeps the first token of each pair: "a|1|b|2" becomes "a,b", and a trailing unpaired
		// token as in "a|1|b" still yields "a,b". An empty input gives an empty string, which the
		// caller does not save.
		StringBuilder sb = new StringBuilder();

		StringTokenizer st = new StringTokenizer(autoBackupBucketId, "|");
		while (st.hasMoreElements()) {
			// The comma goes before every id except the first, so no separator trails.
			if (sb.length() != 0) {
				sb.append(',');
			}
			String element = st.nextToken();
			sb.append(element);

			if (st.hasMoreElements()) {
				st.nextToken(); // skip the paired value
			}
		}

		return sb.toString();
	}

	private static void upgradeUserVersion(Context ctx, PhoneAppState state, int newVersion,
			int userAppVersion) {

	}
}
