/*
 * Dumps several directories one after another, then the loose files. Each reply with errno "0"
 * drops the head of the shared pendingDirs list and, while entries remain, sends the new head with
 * this same callback. Once the list is empty, the files go out in one dumpFilesFromGroup call on
 * the caller's callback. Any other reply stops the chain and reaches the caller's onSuccess.
 */
package com.qihoo.yunpan.group.http;

import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.group.http.model.DumpDir;

import java.util.ArrayList;

/**
 * 将群文件转存到网盘回调
 */
final class DumpDirFromGroupCallback implements ResponseCallback {

	private final YunActivity activity;
	private final ResponseCallback callback;
	private final ArrayList pendingDirs;
	private final String srcPath;
	private final String dstPath;
	private final String nid;
	private final ArrayList files;

	DumpDirFromGroupCallback(ArrayList pendingDirs, YunActivity activity,
			String srcPath, String dstPath, String nid, ArrayList files, ResponseCallback callback) {
		this.pendingDirs = pendingDirs;
		this.activity = activity;
		this.srcPath = srcPath;
		this.dstPath = dstPath;
		this.nid = nid;
		this.files = files;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object objData) {
		DumpDir data = (DumpDir) objData;
		if (data != null && "0".equals(data.errno)) {
			// Example: with pendingDirs [a, b] and files [f], a's reply leaves [b] and sends b;
			// b's reply leaves [] and sends f.
			pendingDirs.remove(0);
			if (pendingDirs != null && !pendingDirs.isEmpty()) {
				String gpaths = (String) pendingDirs.get(0);
				GroupHttpHelper.dumpDirFromGroup(activity,
						DumpDirFromGroupCallback.this, srcPath, dstPath, gpaths, nid);
			} else if (files != null && !files.isEmpty()) {
				GroupHttpHelper.dumpFilesFromGroup(activity, callback, srcPath, dstPath, files, nid);
			} else {
				callback.onSuccess(data);
			}
		} else {
			callback.onSuccess(data);
		}
	}

	@Override
	public void onError(int errCode) {
		callback.onError(errCode);
	}
}
