package com.qihoo.yunpan.service;

import android.text.TextUtils;

import com.qihoo.yunpan.http.api.BlockUploadRequest;
import com.qihoo.yunpan.http.model.Block;
import com.qihoo.yunpan.http.model.UploadBlockInfo;
import com.qihoo.yunpan.http.request.UploadUrlBuilder;
import com.qihoo.yunpan.log.LogUtils;

/**
 * Sends one block the server lacks (MUpload.block) on the service's block pool. A block that
 * arrives counts its size to the task, which commits once all bytes are in; a failure goes to the
 * task's error handling.
 */
final class UploadBlockTask implements Runnable {
	private static final String TAG = "UploadBlockTask";
	private final UploadTask task;
	private final Block block;
	/** Upload host from MSync.getAddr (proxy, else up); empty means the default upload host. */
	public String extraParam = "";

	UploadBlockTask(UploadTask task, Block block) {
		this.task = task;
		this.block = block;
	}

	@Override
	public final void run() {
		if (!task.isRunning()) {
			return;
		}
		try {
			UploadUrlBuilder urlBuilder = (UploadUrlBuilder) UploadUrlBuilder.getInstance();
			if (!TextUtils.isEmpty(extraParam)) {
				urlBuilder.host = extraParam;
			}
			UploadBlockInfo info = new BlockUploadRequest<UploadBlockInfo>(UploadBlockInfo.class, task, block,
					urlBuilder).fetchBean();
			if (info != null && "0".equals(info.errno)) {
				task.addUploadedBytes(block.bsize, true);
			} else {
				task.handleError(info != null && !TextUtils.isEmpty(info.errno) ? info.errno : "-1");
			}
		} catch (Exception e) {
			task.handleError("-1");
			LogUtils.errorWithException(TAG, "upload block error", e);
		}
	}
}
