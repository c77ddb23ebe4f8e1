package com.qihoo.yunpan.service;

/**
 * 下载进度监听器
 * 
 */
public interface DownloadListener2 {
	/**
	 * 状态变化通知
	 * 
	 * @param fileid
	 *            文件下载id
	 * @param filename
	 *            文件名称
	 * @param status
	 *            文件下载状态
	 */
	void onFileStatus(String fileid, String filename, int status);

	/**
	 * 下载时错误信息通知
	 * 
	 * @param fileid
	 *            文件下载id
	 * @param filename
	 *            文件名称
	 * @param error
	 *            错误标记
	 */
	void onFileError(String fileid, String filename, String error);

	/**
	 * 下载信息
	 * 
	 * @param fileid
	 *            文件下载id
	 * @param msg
	 *            文件信息描述
	 */
	void onMessage(String fileid, String msg);

	/**
	 * 重试下载
	 * 
	 * @param fileid
	 *            文件下载id
	 * @param times
	 *            重试次数
	 */
	void onRetry(String fileid, int times);
}
