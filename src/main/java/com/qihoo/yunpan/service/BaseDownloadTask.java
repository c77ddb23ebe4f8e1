package com.qihoo.yunpan.service;

import com.qihoo.yunpan.http.model.BlockInfo;

/** 
 * 下载任务定义
 */
public abstract class BaseDownloadTask {
	/** 远程文件名 */
	public String remoteName = "";
	/** 本地路径 */
	public String localName = "";
	/** 文件下载进度 */
	public int progress = 0;

	/**
	 * 进度回调
	 * 
	 * @param curTransferedSize
	 *            已传输大小
	 */
	public abstract void onProgress(long curTransferedSize);

	/**
	 * 块完成回调
	 * 
	 * @param block
	 *            下载块
	 * @param range
	 *            块对应的原始文件的range
	 */
	public abstract void onBlockDone(BlockInfo block, String range);

	/**
	 * 消息推送
	 * 
	 * @param s
	 */
	public void onMessage(String s) {

	}

	/**
	 * 任务失败，消息推送
	 */
	public void onFailed(String s) {

	}

	/** 中断正在运行的下载块 */
	public abstract void pause();

	/** 下载任务开始 */
	public abstract void start();

	/** 下载任务停止 */
	public abstract void stop();

	/** 下载任务复位 */
	public abstract void reset();

	/** 判断下载任务是否被中断 */
	public abstract boolean isPaused();

	/** 判断下载任务是否正在运行 */
	public abstract boolean isRunning();

	/** 判断下载任务是否被取消 */
	public abstract boolean isCancelled();

	/** 判断下载任务是否完成 */
	public abstract boolean isCompleted();

	/** 判断下载失败是否可以重试 */
	public abstract boolean canRetry();

	/** 标记下载失败 */
	public abstract void markFailed();

	/** 返回下载任务状态 */
	public abstract int getState();

	/** 得到下载任务对应的文件ID */
	public String getRemoteId() {
		// Empty by default; subclasses that have a remote file id override this.
		return "";
	}

	/** 得到下载任务对应文件名称 */
	public abstract String getFileName();

	/** 得到下载任务对应的保存的本地路径 */
	public abstract String getLocalPath();

	/** 取得下载错误信息 */
	public String getErrorMessage() {
		// Empty by default, so callers get "" rather than null when no error text is kept.
		return "";
	}
}
