/*
 * Runs one block of a file download on a worker thread. It acts only while the owning task reports
 * running: it calls the task's start(), then passes the task, the block and the download helper to
 * the api-package block download. On any exception it marks the task failed and logs it.
 */
package com.qihoo.yunpan.service;

import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.http.request.DownloadHttpHelper;
import com.qihoo.yunpan.log.LogUtils;

/**
 * 多线程文件分片下载
 */
public final class BlockDownloadTask implements Runnable {
	private static final String TAG = "DownloadTaskSharding";
	private BaseDownloadTask task = null;

	/**
	 * 下载分片
	 */
	private BlockInfo block = null;
	/**
	 * 请求标记，非空时设置到下载器
	 */
	public String requestTag = "";

	/**
	 * 构造函数，文件切片下载任务
	 * 
	 * @param task
	 *            文件下载对象
	 * @param block
	 *            文件切片对象
	 */
	public BlockDownloadTask(BaseDownloadTask task, BlockInfo block) {
		super();
		this.task = task;
		this.block = block;
	}

	@Override
	public final void run() {
		if (task.isRunning()) {
			String state = this + " isRunning()=" + task.isRunning();
			task.start();
			try {
				DownloadHttpHelper downloader = (DownloadHttpHelper) DownloadHttpHelper.getInstance();
				// 设置请求标记
				if (!requestTag.equals("")) {
					// A non-empty tag replaces the helper's host before the block request is
					// built.
					downloader.host = requestTag;
				}
				new com.qihoo.yunpan.http.api.BlockDownloadTask(task, block, downloader).execute();
			} catch (Exception e) {
				task.markFailed();
				LogUtils.errorWithException(TAG, "download block error", e);
			}
		}
	}
}
