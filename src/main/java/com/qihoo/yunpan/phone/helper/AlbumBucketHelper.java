/*
 * Converts between lists of album bucket ids and the one comma-separated string kept in the data
 * cache, and starts or flags photo backups from them. getAllBucketIds derives ids from the camera
 * directory paths. getAutoBackupBucketIds and saveAutoBackupBucketIds read and write the stored
 * string through joinBucketIds. submitBackupTask hands the stored ids to the backup manager.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.beans.BackupSelection;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.StringTokenizer;

public class AlbumBucketHelper {
	private static final String TAG = "AlbumBucketHelper";

	/**
	 * Each id is the decimal String.hashCode of a camera directory path lowercased with the
	 * default locale, one per entry of AppPaths.cameraDirs, in the same order.
	 */
	public static final ArrayList<String> getAllBucketIds() {
		final ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> camDirs = new ArrayList<String>(
				Arrays.asList(AppPaths.cameraDirs));
		for (final String cd : camDirs) {
			list.add(String.valueOf(cd.toLowerCase(Locale.getDefault())
					.hashCode()));
		}
		return list;
	}

	public static final String getAllBucketIdsString() {
		return joinBucketIds(getAllBucketIds());
	}

	public static final ArrayList<String> getAutoBackupBucketIds(
			PhoneAppState mAppState) {
		final String bucketIds = mAppState.dataCache.getAutoBackupBucketId();
		Logger.debug(TAG, "get auto backup bucketids " + bucketIds);
		ArrayList<String> list = null;
		// Returns null, not an empty list, when nothing is stored. StringTokenizer drops empty
		// tokens, so a stored "1,,2" yields [1, 2].
		if (!TextUtils.isEmpty(bucketIds)) {
			final StringTokenizer tokenizer = new StringTokenizer(bucketIds,
					",");
			list = new ArrayList<String>();
			while (tokenizer.hasMoreTokens()) {
				list.add(tokenizer.nextToken());
			}
		}
		return list;
	}

	public static final void saveAutoBackupBucketIds(ArrayList<String> list,
			PhoneAppState mAppState) {
		final String bucketIds = joinBucketIds(list);
		// A null or empty list joins to null, so nothing is written and the previously stored ids
		// stay in place.
		if (!TextUtils.isEmpty(bucketIds)) {
			Logger.debug(TAG, "save auto backup bucketids " + bucketIds);
			mAppState.dataCache.setAutoBackupBucketId(bucketIds);
		}
	}

	/**
	 * Appends a comma after every id, then deletes the last character: for ["12", "-7"] the buffer
	 * holds "12,-7," and the result is "12,-7". Null or empty input returns null.
	 */
	public static String joinBucketIds(ArrayList<String> list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		final StringBuffer buffer = new StringBuffer();
		for (final String i : list) {
			buffer.append(i);
			buffer.append(",");
		}
		buffer.delete(buffer.length() - 1, buffer.length());
		return buffer.toString();
	}

	public static void submitBackupTask(Context context, CoreManager mAppState,
			boolean isAutoBackup, boolean isBackupAll) {
		// Nothing is started when isAutoBackup is false, and items is null when no ids are stored.
		if (isAutoBackup) {
			final BackupSelection backupSelection = new BackupSelection();
			backupSelection.autoBackup = isAutoBackup;
			backupSelection.backupAll = isBackupAll;
			backupSelection.label = AppPaths.phonePhotosDir;
			backupSelection.mode = 0;
			backupSelection.items = getAutoBackupBucketIds(mAppState.getAppState());
			mAppState.getBackupManager().startBackup(backupSelection);
		}
	}

	public static void setBackupState(CoreManager mAppState,
			boolean isAutoBackup, boolean isBackupAll) {
		if (mAppState != null) {
			// The combined case is tested first because it would also satisfy either single-flag
			// branch; with neither flag set no status is marked.
			if (isBackupAll && isAutoBackup) {
				mAppState.getBackupStatus().markAutoAndFullBackup();
			} else if (isBackupAll) {
				mAppState.getBackupStatus().markFullBackup();
			} else if (isAutoBackup) {
				mAppState.getBackupStatus().markAutoBackup();
			}
		}
	}


}
