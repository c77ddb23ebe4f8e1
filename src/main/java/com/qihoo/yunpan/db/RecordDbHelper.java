/*
 * Keeps report records in the SQLite table "record" until they are uploaded, and creates a second
 * table, netmonitor. insertRecord queues an InsertTask on one shared low-priority worker thread.
 * scheduleUpload queues an UploadTask there, which runs loadRecords, then uploadRecords, then
 * deleteRecords by _id only when the post succeeds. Every read and write here synchronizes on the
 * static LOCK and opens a fresh helper and database handle, closing it before the lock is
 * released. Tasks posted to the worker therefore run one at a time, in posting order.
 */
package com.qihoo.yunpan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.NetMonitorDao;
import com.qihoo.yunpan.share.HttpUtils;
import com.qihoo.yunpan.share.HttpResult;
import com.qihoo.yunpan.util.ObjectSerializer;
import com.qihoo.yunpan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class RecordDbHelper extends SQLiteOpenHelper {
	/**
	 * loadRecords returns at most this many rows per upload, oldest addtime first.
	 */
	public static final int RECORD_BATCH_SIZE = 200;// 批量取出的数量
	private static final String DATABASE_NAME = "record_data.db";
	private static final String TABLE_NAME = "record";
	private static final int DATABASE_VERSION = 2;

	/**
	 * The host comes from the system property yunpan.server, read once when the class loads, else
	 * the default shown.
	 */
	private static final String UPLOAD_URL = "http://" + System.getProperty("yunpan.server", "stats.example") + "/report.php"; // 数据上报地址
	private static final int WIFI_UPLOAD_THRESHOLD = 30;// wifi环境上传的阀值
	private static final int MOBILE_UPLOAD_THRESHOLD = 60;// 移动网络环境上传的阀值
	/**
	 * deleteRecords runs a delete once more than this many ids are collected, so one statement
	 * holds at most 31 ids.
	 */
	private static final int DELETE_BATCH_SIZE = 30;// 批量删除的数量

	/**
	 * Shared monitor for all database access in this package's tasks and static methods, so
	 * handles opened on different threads never overlap.
	 */
	public static Object LOCK = new Object();

	public static HandlerThread workerThread = null;
	public static Handler workerHandler = null;

	public RecordDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Static synchronized, so concurrent first callers create only one thread and one handler. The
	 * handler is bound to that thread's looper, so posted tasks run serially on it.
	 */
	public static synchronized void ensureWorkerThread() {
		if (workerThread == null) {
			workerThread = new HandlerThread("WorkerThread");
			workerThread.setPriority(Thread.MIN_PRIORITY);
			workerThread.start();
		}

		if (workerHandler == null) {
			workerHandler = new Handler(workerThread.getLooper());
		}
	}

	/**
	 * "if not exists" lets both onCreate and the version-1 upgrade call this without failing when
	 * the table is already there. A null db skips the statement.
	 */
	private static void createNetmonitorTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer("");
		sql.append("create table if not exists netmonitor ");
		sql.append("(id integer primary key autoincrement,");
		sql.append("data text default '',");
		sql.append("addtime long default 0)");
		if (db != null) {
			db.execSQL(sql.toString());
		}
	}

	/**
	 * Returns at once. The write happens later on the worker thread, and its failures are only
	 * printed.
	 */
	public void insertRecord(Object object) {
		ensureWorkerThread();
		workerHandler.post(new InsertTask(this, object));
	}

	/**
	 * Posts one newline-separated body: each record's data, then the netmonitor entries. Records
	 * that are null or whose data is null or "" are skipped. Any non-null response body counts as
	 * success and clears netmonitor. Exceptions return false.
	 */
	public static boolean uploadRecords(ArrayList<DbResult> list) {
		boolean rs = false;
		NetMonitorDao dao = new NetMonitorDao();
		// Lines are built from each record's resultData.toString(), meaning the object loadRecords
		// deserialized, not the stored encoded text.
		StringBuffer data = new StringBuffer("");
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				DbResult record = list.get(i);
				if (record == null || record.resultData == null || record.resultData.equals("")) {
					continue;
				}
				data.append(record.resultData.toString() + "\n");
			}
		}

		// This is appended even when the list is empty or null, so a post still goes out carrying
		// only netmonitor entries.
		data.append(NetMonitorDao.getRecords());
		try {
			HttpPost post = new HttpPost(UPLOAD_URL);
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			post.setEntity(new StringEntity(data.toString(),
					AppConfig.CHARSET_NAME));
			HttpResult result = HttpUtils.execute(post);
			// A null result or null body returns false and keeps the netmonitor entries for the
			// next attempt.
			if (result != null && result.body != null) {
				NetMonitorDao.clear();
				rs = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Writes the records at once, on the calling thread, as InsertTask writes one: resultData is the
	 * payload and resultId the time. True when every record was stored.
	 */
	public static boolean saveRecords(List<DbResult> list) {
		// The list must not be null. An empty list opens the database, inserts nothing and returns
		// true, since 0 == 0.
		int saved = 0;
		synchronized (LOCK) {
			SQLiteDatabase db = null;
			// There is no transaction, so an exception after some inserts leaves those rows stored
			// while the count falls short and false is returned.
			try {
				db = new RecordDbHelper(YunpanApp.getApp()).getWritableDatabase();
				for (DbResult record : list) {
					ContentValues values = new ContentValues();
					values.put("data", StringUtil.urlEncode(
							ObjectSerializer.serializeToString(record.resultData),
							AppConfig.CHARSET_NAME));
					// Unlike InsertTask, addtime comes from the caller's resultId, which keeps the
					// original time of a record that loadRecords read.
					values.put("addtime", record.resultId);
					if (db.insert(TABLE_NAME, null, values) != -1) {
						saved++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return saved == list.size();
	}

	public static void scheduleUpload() {
		ensureWorkerThread();
		workerHandler.post(new UploadTask());
	}

	/**
	 * Deletes rows whose _id equals each record's resultCode, all inside one transaction. Returns
	 * how many ids went into delete statements. A null or empty list returns 0 without opening the
	 * database.
	 */
	static int deleteRecords(ArrayList<DbResult> list) {
		int count = 0;
		StringBuffer sql = new StringBuffer("");
		if (list != null && !list.isEmpty()) {
			synchronized (LOCK) {
				SQLiteDatabase db = null;
				try {
					int size = list.size();
					db = new RecordDbHelper(YunpanApp.getApp())
							.getWritableDatabase();

					db.beginTransaction();
					int index = 0;
					for (int i = 0; i < size; i++) {
						DbResult record = list.get(i);
						// Records that are null or whose resultCode is negative add no id but
						// still advance i.
						if (record != null && record.resultCode >= 0) {
							if (index <= 0) {
								sql.append(record.resultCode);
							} else if (index > 0) {
								sql.append("," + record.resultCode);
							}
							index++;
						}

						// Example, 70 valid records: index hits 31 at i = 30 and again at i = 61,
						// each flushing 31 ids, then the final 8 flush at i = 69, so count is 70.
						if (index > DELETE_BATCH_SIZE || i >= (size - 1)) {
							db.execSQL("delete from " + TABLE_NAME
									+ " where _id in(" + sql.toString() + ")");
							count += index;
							index = 0;
							sql.setLength(0);
						}
					}

					// Without this mark, endTransaction below rolls back every delete made in this
					// call.
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (db != null) {
							db.endTransaction();
							db.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		return count;
	}

	/**
	 * Reads the row count through the alias dnum. Any failure is printed and leaves 0.
	 */
	private static int countRecords() {
		int rs = 0;
		synchronized (LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				StringBuffer sql = new StringBuffer(
						"select count(1) as dnum from " + TABLE_NAME);
				db = new RecordDbHelper(YunpanApp.getApp())
						.getReadableDatabase();
				cursor = db.rawQuery(sql.toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					rs = cursor.getInt(cursor.getColumnIndexOrThrow("dnum"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
					if (db != null) {
						db.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return rs;
	}

	/**
	 * Returns up to RECORD_BATCH_SIZE rows, oldest addtime first. On failure it returns whatever
	 * rows were read before the exception, possibly none.
	 */
	static ArrayList<DbResult> loadRecords() {
		ArrayList<DbResult> list = new ArrayList<DbResult>();
		synchronized (LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				StringBuffer sql = new StringBuffer("");
				sql.append("select * from " + TABLE_NAME + " order by addtime");
				sql.append(" asc limit 0," + RECORD_BATCH_SIZE);
				db = new RecordDbHelper(YunpanApp.getApp())
						.getReadableDatabase();
				cursor = db.rawQuery(sql.toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					int resultcodeIndex = cursor
							.getColumnIndexOrThrow("_id");
					int dataIndex = cursor
							.getColumnIndexOrThrow("data");
					int addtimeIndex = cursor
							.getColumnIndexOrThrow("addtime");
					while (!cursor.isAfterLast()) {
						DbResult recordBean = new DbResult();
						// resultCode carries the row's _id, which deleteRecords later uses as the
						// delete key.
						recordBean.resultCode = cursor.getInt(resultcodeIndex);
						String rsString = cursor.getString(dataIndex);
						// Empty or null data leaves resultData null, so uploadRecords skips that
						// row, yet deleteRecords still removes it.
						if (rsString != null && !rsString.equals("")) {
							Object object = ObjectSerializer
									.deserializeFromString(StringUtil.urlDecode(
											rsString, AppConfig.CHARSET_NAME));
							recordBean.resultData = object;
						}
						// resultId carries addtime as a long.
						recordBean.resultId = cursor.getLong(addtimeIndex);
						list.add(recordBean);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
					if (db != null) {
						db.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return list;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Creates both tables on a fresh install, so new databases never need onUpgrade.
		String sqlString = "create table if not exists " + TABLE_NAME
				+ " (_id integer primary key autoincrement,"
				+ "data text default '', "
				+ "addtime long default 0)";
		db.execSQL(sqlString);
		
		createNetmonitorTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the 1 to 2 step adds netmonitor. Any other version pair changes nothing, and
		// failures are only printed.
		if (db != null && oldVersion == 1 && newVersion == 2) {// 旧版本到新版本
			try {
				createNetmonitorTable(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
