package com.qihoo.yunpan.db;

import com.qihoo.yunpan.db.dao.NetMonitorDao;
import com.qihoo.yunpan.util.NetworkUtil;

import java.util.ArrayList;

/**
 * Decides whether to upload on the worker thread. It needs a network, then compares
 * NetMonitorDao.count2() with 30 on Wi-Fi or 60 otherwise. It deletes the loaded rows only after a
 * successful upload.
 */
final class UploadTask implements Runnable {

	@Override
	public final void run() {
		if (NetworkUtil.isNetworkAvailable()) {
			int uploadCount = NetworkUtil.isWifiConnected() ? 30
					: 60;
			NetMonitorDao dao = new NetMonitorDao();
			int count = NetMonitorDao.count2();
			if (count >= uploadCount) {
				ArrayList<DbResult> list = RecordDbHelper.loadRecords();
				if (RecordDbHelper.uploadRecords(list)) {
					RecordDbHelper.deleteRecords(list);
				}
			}
		}
	}

}
