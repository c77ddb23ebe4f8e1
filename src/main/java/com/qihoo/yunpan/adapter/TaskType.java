/*
 * Tells which kind of transfer a TransferTask holds.
 */
package com.qihoo.yunpan.adapter;

public enum TaskType
{
	UploadingTask,

	UploadHistory,

	DownloadingTask;
}
