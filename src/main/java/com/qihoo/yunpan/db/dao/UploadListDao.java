/*
 * Keeps a short list of recently uploaded files in the uploadlist table, using raw SQL on the
 * CloudDbHelper database. queryRecentUploads reads up to MAX_RECENT_COUNT rows, newest first, into
 * YunFile objects. saveRecentUpload trims old rows and then writes one row per full path. The
 * writing methods run under CloudDbHelper.LOCK; the read does not.
 */
package com.qihoo.yunpan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.ArrayList;

public final class UploadListDao {

	/**
	 * Cap used both as the read limit and as the trim threshold.
	 */
	public static final int MAX_RECENT_COUNT = 20;

	public static ArrayList<YunFile> queryRecentUploads() {
		ArrayList<YunFile> recentList = new ArrayList<YunFile>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = CloudDbHelper.getInstance().getReadableDatabase();
			// The limit is bound as the string 20. Each row's fullpath column, not its name
			// column, goes into YunFile.name.
			cursor = db.rawQuery("select * from " + UploadListContract.TABLE_NAME + " order by " + UploadListContract.COLUMN_TIME + " desc limit 0,?",
				new String[] { String.valueOf(MAX_RECENT_COUNT)});
			while (cursor.moveToNext()) {
				YunFile info = new YunFile();
				info.name = cursor.getString(cursor.getColumnIndex(UploadListContract.COLUMN_FULL_PATH));
				info.setUploadTime(cursor.getString(cursor.getColumnIndex(UploadListContract.COLUMN_TIME)));
				// A null or non-numeric size or version throws here. The catch then returns the
				// rows already added, so the list can be partial.
				info.count_size = Long.valueOf(cursor.getString(cursor.getColumnIndex(UploadListContract.COLUMN_SIZE)));
				info.version = Integer.parseInt(cursor.getString(cursor.getColumnIndex(UploadListContract.COLUMN_VERSION)));
				info.thumb = cursor.getString(cursor.getColumnIndex(UploadListContract.COLUMN_THUMB));
				info.nid = cursor.getString(cursor.getColumnIndex(UploadListContract.COLUMN_NID));
				info.pid = cursor.getString(cursor.getColumnIndex(UploadListContract.COLUMN_PID));
				recentList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return recentList;
	}

	// Trims the list to the most recent entries, then replaces any entry with the same full path.
	private static void saveRecentUpload(YunFile file) {
		// Holding the shared lock keeps the trim, delete and insert from interleaving with other
		// writers that use the same lock.
		synchronized (CloudDbHelper.LOCK) {
			Cursor cursor = null;
			try {
				SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
				cursor = db.rawQuery("select " + UploadListContract.COLUMN_TIME + " from " + UploadListContract.TABLE_NAME + " order by "
					+ UploadListContract.COLUMN_TIME + " desc limit 0,?", new String[] {String.valueOf(MAX_RECENT_COUNT)});
				// With 20 or more rows, the 20th newest time becomes the cutoff and only strictly
				// older rows are removed. The 20 newest rows survive, along with any row sharing
				// the cutoff time, and the insert can then bring the count to 21; the next call
				// trims it back. The ordering follows the stored time values as SQLite compares
				// them.
				if (cursor.getCount() >= MAX_RECENT_COUNT) {
					cursor.moveToLast();
					db.execSQL("delete from " + UploadListContract.TABLE_NAME + " where " + UploadListContract.COLUMN_TIME + " < ?",
						new Object[] {cursor.getString(cursor.getColumnIndex(UploadListContract.COLUMN_TIME))});
				}
				// Deleting by full path before the insert leaves at most one row per path written
				// through this method.
				db.execSQL("delete from " + UploadListContract.TABLE_NAME + " where " + UploadListContract.COLUMN_FULL_PATH + " = ?", new Object[] {file.name});
				db.execSQL("insert into " + UploadListContract.TABLE_NAME + " (" + UploadListContract.COLUMN_FULL_PATH + ", " + UploadListContract.COLUMN_NAME
					+ ", " + UploadListContract.COLUMN_TIME + ", " + UploadListContract.COLUMN_SIZE + ", "
					+ UploadListContract.COLUMN_VERSION + ", " + UploadListContract.COLUMN_THUMB  + ", " + UploadListContract.COLUMN_NID
					+ ", " + UploadListContract.COLUMN_PID + ") values(?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] {file.name, file.getFname(), file.getUploadTime(),
							String.valueOf(file.count_size), file.version, file.thumb, file.nid, file.pid});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	private static void clearUploads() {
		synchronized (CloudDbHelper.LOCK) {
			try {
				CloudDbHelper.getInstance().getWritableDatabase().execSQL("delete from " + UploadListContract.TABLE_NAME, new Object[0]);
			} catch (Exception e) {
			}
		}
	}
}
