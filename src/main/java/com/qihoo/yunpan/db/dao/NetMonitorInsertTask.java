/*
 * Writes one network transfer entry from NetMonitorInfo into the netmonitor table as a Runnable
 * posted by NetMonitorDao.insert. It builds the same pipe-delimited header as the DAO, then a body
 * of the form DOWNLOAD_provider_nettype_sizeKB_begin_end|. The whole string is serialized with
 * ObjectSerializer, URL-encoded with AppConfig.CHARSET_NAME, and stored with the current time in
 * milliseconds; NetMonitorDao.readRecords reverses these steps.
 */
package com.qihoo.yunpan.db.dao;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.RecordDbHelper;
import com.qihoo.yunpan.db.dao.model.NetMonitorInfo;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.ObjectSerializer;
import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.TimeUtils;

import java.text.DecimalFormat;

final class NetMonitorInsertTask implements Runnable {
	private final NetMonitorInfo info;
	final NetMonitorDao owner;
	
	NetMonitorInsertTask(NetMonitorDao netmonitordao, NetMonitorInfo netmonitorinfo) {
		owner = netmonitordao;
		info = netmonitorinfo;
	}

	public final void run() {
		StringBuffer sb = null;
		String strInfo = null;
		sb = new StringBuffer("");
		// Entries with no info, a file_size of zero or less, or an empty begin or end time are
		// dropped without writing anything.
		if ((info != null) && (info.file_size > 0) && !info.begintime.equals("") && !info.endtime.equals("")) {
			// 报头：协议版本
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
			sb.append("D01|");
			// Only an action_type of exactly "1" is labeled UPLOAD; every other value is labeled
			// DOWNLOAD.
			if (info.action_type.equals("1")) {
				sb.append("UPLOAD");
			} else {
				sb.append("DOWNLOAD");
			}
			sb.append("_");
			sb.append(info.service_provider + "_");
			sb.append(info.net_type + "_");
			// 把字节大小转换为K单位
			String strSize = "0.0KB";
			if (info.file_size > 0) {
				DecimalFormat decimalFormat = new DecimalFormat("##0.00");
				strSize = decimalFormat.format(FileUtils
						.roundToOneDecimal(info.file_size / 1024D)) + "KB";
			}
			sb.append(strSize + "_");
			sb.append(info.begintime + "_");
			sb.append(info.endtime + "|");
			// Serializing before encoding matters, since readRecords decodes before deserializing.
			strInfo = StringUtil.urlEncode(
					ObjectSerializer.serializeToString((Object) sb.toString()),
					AppConfig.CHARSET_NAME);
			// The write holds CloudDbHelper.LOCK while opening, inserting into and closing the
			// record database.
			synchronized (CloudDbHelper.LOCK) {
				SQLiteDatabase db = null;
				try {
					Application context = YunpanApp.getApp();
					db = new RecordDbHelper(context)
							.getReadableDatabase();
					ContentValues values = new ContentValues();
					values.put(NetMonitorDao.COLUMN_DATA,
							strInfo);
					values.put(NetMonitorDao.COLUMN_ADDTIME,
							Long.valueOf(System.currentTimeMillis()));
					db.insert(NetMonitorDao.TABLE_NAME, null, values);
				} catch (Exception e) {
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
		}
	}
}
