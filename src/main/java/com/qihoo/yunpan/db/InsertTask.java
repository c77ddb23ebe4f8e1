/*
 * Writes one payload as a row of the record table on the worker thread. The payload is serialized
 * to a string and URL-encoded, then stored with the current time. Each run opens and closes its
 * own database handle while it holds RecordDbHelper.LOCK.
 */
package com.qihoo.yunpan.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.util.ObjectSerializer;
import com.qihoo.yunpan.util.StringUtil;

final class InsertTask implements Runnable {
	/**
	 * The helper that opens the database. It is package-visible, unlike the payload.
	 */
	final RecordDbHelper dbHelper;
	private final Object payload;

	InsertTask(RecordDbHelper dbHelper, Object payload) {
		this.dbHelper = dbHelper;
		this.payload = payload;
	}

	@Override
	public final void run() {
		// A null payload writes no row at all.
		if (payload != null) {
			// Encoding runs before the lock is taken, so only the database work holds LOCK.
			String data = StringUtil.urlEncode(
					ObjectSerializer.serializeToString(payload),
					AppConfig.CHARSET_NAME);
			SQLiteDatabase db = null;
			synchronized (RecordDbHelper.LOCK) {
				try {
					ContentValues values = new ContentValues();
					db = dbHelper.getWritableDatabase();
					values.put("data", data);
					// addtime is the time the task runs on the worker, not the time insertRecord
					// was called; loadRecords orders uploads by it.
					values.put("addtime",
							System.currentTimeMillis());
					db.insert("record", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						try {
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
