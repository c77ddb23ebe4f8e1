/*
 * Records network upload and download entries in the netmonitor table of the record database and
 * reads them back in batches. insert hands each entry to NetMonitorInsertTask on the worker
 * handler, which stores a serialized, URL-encoded pipe-delimited line in the data column.
 * readRecords reverses this per row and joins the lines with newlines, getRecords sizes each batch
 * from count2, and clear empties the table. Every database call in this class runs inside
 * synchronized (RecordDbHelper.LOCK), opening and closing its own database within that block.
 */
package com.qihoo.yunpan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.db.RecordDbHelper;
import com.qihoo.yunpan.db.dao.model.NetMonitorInfo;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.ObjectSerializer;
import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.TimeUtils;

import java.text.DecimalFormat;

/**
 * 网络监控DAO类
 */
public final class NetMonitorDao {
	public static final String TABLE_NAME = "netmonitor";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_DATA = "data";
	/**
	 * Set to System.currentTimeMillis() by the insert task when a row is written.
	 */
	public static final String COLUMN_ADDTIME = "addtime";
	// 单次提交最多100条
	public static final int MAX_BATCH_SIZE = 100;

	// 客户端类型
	public static final String CLIENT_TYPE = "D01";

	/**
	 * 根据条件读取信息
	 */
	private static String readRecords(int count) {
		StringBuffer sb = new StringBuffer("");
		String data = null;
		// A count of zero or less skips the query, so the result is an empty string.
		if (count > 0) {
			synchronized (RecordDbHelper.LOCK) {
				SQLiteDatabase db = null;
				Cursor cursor = null;
				try {
					db = new RecordDbHelper(YunpanApp.getApp())
							.getReadableDatabase();
					StringBuffer sql = new StringBuffer("");
					sql.append("select * from netmonitor ");
					// "limit 0,count" returns at most count rows from offset 0; the query has no
					// order by clause, so SQLite decides which rows come first.
					String strLimit = "limit 0," + count;
					sql.append(strLimit);
					cursor = db.rawQuery(sql.toString(), null);
					if ((cursor != null) && cursor.moveToFirst()) {
						int indexData = cursor
								.getColumnIndexOrThrow(COLUMN_DATA);
						while (!cursor.isAfterLast()) {
							data = cursor.getString(indexData);
							// Null or empty data cells are skipped, so they add neither text nor a
							// newline.
							if ((data != null) && !data.equals("")) {
								// URL-decodes first and deserializes second, the reverse of the
								// insert task's serialize-then-encode order.
								sb.append(ObjectSerializer
										.deserializeFromString(StringUtil
												.urlDecode(data,
														AppConfig.CHARSET_NAME)));
								sb.append("\n");
							}
							cursor.moveToNext();
						}
					}
				} catch (Exception t) {
					t.printStackTrace();
				} finally {
					// Cursor and database are closed while the lock is still held, so the whole
					// open-use-close span is covered by one lock.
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
		}
		return sb.toString();
	}

	/**
	 * 把字节大小转换为K单位
	 */
	private static String formatSize(long dataKBytes) {
		// Values of zero or less give "0.0KB". Otherwise the value is divided by 1024, passed
		// through FileUtils.roundToOneDecimal and formatted with "##0.00" plus "KB"; for 2048 the
		// quotient is 2.0.
		String strSize = "0.0KB";
		if (dataKBytes > 0) {
			strSize = "##0.00";
			DecimalFormat decimalFormat = new DecimalFormat(strSize);
			strSize = decimalFormat.format(FileUtils
					.roundToOneDecimal((double) dataKBytes / 1024D));
			strSize += "KB";
		}
		return strSize;
	}

	/**
	 * 清理数据
	 */
	public static boolean clear() {
		// Stays true unless the delete throws.
		boolean bExec = true;
		synchronized (RecordDbHelper.LOCK) {
			SQLiteDatabase db = null;
			try {
				RecordDbHelper dbHelper = new RecordDbHelper(
						YunpanApp.getApp());
				db = dbHelper.getReadableDatabase();
				String strDelete = "delete from ";
				StringBuffer sqldel = new StringBuffer(strDelete);
				sqldel.append(TABLE_NAME);
				db.execSQL(sqldel.toString());
			} catch (Exception e) {
				bExec = false;
				e.printStackTrace();
			} finally {
				try {
					if (db != null) {
						db.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bExec;
	}

	/**
	 * 读取一堆数据
	 */
	public static String getRecords() {
		// Up to 100 stored rows gives a batch of 10. Above that, a tenth of the total is used,
		// capped at MAX_BATCH_SIZE: 250 rows gives 25, and 5000 gives 500, cut to 100. The batch
		// therefore always falls between 10 and 100.
		int count = 10;
		int totalCount = count2();
		if (totalCount > MAX_BATCH_SIZE) {
			count = totalCount / 10;
			if (count > MAX_BATCH_SIZE) {
				count = MAX_BATCH_SIZE;
			}
		} else {
			count = 10;
		}
		return readRecords(count);
	}

	/**
	 * 把字节大小转换为K单位
	 */
	private static String formatSizeLabel(long dataKBytes) {
		String strSize = "0.0KB";
		if (dataKBytes > 0) {
			strSize = "##0.00";
			DecimalFormat decimalFormat = new DecimalFormat(strSize);
			strSize = decimalFormat.format(FileUtils
					.roundToOneDecimal((double) dataKBytes / 1024D));
			strSize += "KB";
		}
		return strSize;
	}

	/**
	 * 取数据总数
	 */
	public static int count2() {
		int count = 0;
		synchronized (RecordDbHelper.LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = new RecordDbHelper(YunpanApp.getApp())
						.getReadableDatabase();
				StringBuffer sql = new StringBuffer("");
				// count(1) is aliased to dnum so the value can be found by column name; an empty
				// table yields 0.
				sql.append("select count(1) as dnum from netmonitor");
				cursor = db.rawQuery(sql.toString(), null);
				if ((cursor != null) && cursor.moveToFirst()) {
					int indexData = cursor.getColumnIndexOrThrow("dnum");
					count = cursor.getInt(indexData);
				}
			} catch (Exception t) {
				t.printStackTrace();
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
		return count;
	}

	/**
	 * 获取网络监控上传参数报头协议
	 */
	private static String buildHeader() {
		// Builds eight fields, each ending in "|": protocol version 1, current time, qid, version
		// name, device model, version code, "02" plus the license code, and the client type. The
		// trailing pipe lets a record body follow directly.
		String strHead = "";
		StringBuffer sb = new StringBuffer("");
		// 协议版本
		sb.append("1|");
		sb.append(TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss") + "|");
		// 用户AccountId
		sb.append(AppConfig.getQid() + "|");
		// 版本号
		sb.append(AppPrefs.getVersionName() + "|");
		// 设备信息
		sb.append(SystemUtils.getDeviceModel() + "|");
		// 客户端内部版本号
		sb.append(AppPrefs.getVersionCode() + "|");
		// 认证码
		sb.append("02" + AppPrefs.readLicenseCode() + "|");
		// 客户端类型
		sb.append(CLIENT_TYPE + "|");
		strHead = sb.toString();
		return strHead;
	}

	/** 获取网络监控上传参数报头协议 */
	private static String buildFallbackHeader() {
		String strHead = "";
		StringBuffer sb = new StringBuffer("");
		// 协议版本
		sb.append("1|");
		sb.append(TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss") + "|");
		// 用户AccountId
		sb.append(AppConfig.getQid() + "|");
		// 版本号
		sb.append(AppPrefs.getVersionName() + "|");
		// 设备信息
		sb.append(SystemUtils.getDeviceModel() + "|");
		// 客户端内部版本号
		sb.append(AppPrefs.getVersionCode() + "|");
		// 认证码
		sb.append("02" + AppPrefs.readLicenseCode() + "|");
		// 客户端类型
		sb.append(CLIENT_TYPE + "|");
		strHead = sb.toString();
		return strHead;
	}

	/**
	 * Returns as soon as the task is posted; the write happens later on the thread served by
	 * RecordDbHelper.workerHandler, so the caller gets no result or error back.
	 */
	public final void insert(NetMonitorInfo info) {
		RecordDbHelper.ensureWorkerThread();
		RecordDbHelper.workerHandler
				.post(new NetMonitorInsertTask(this, info));
	}
}
