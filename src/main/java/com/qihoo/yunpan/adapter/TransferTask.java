/*
 * Wraps one transfer list row: a download or an upload task with its path and type. Each
 * constructor sets only its own task field and leaves the other null, so type or a null check
 * tells which task is present.
 */
package com.qihoo.yunpan.adapter;

import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;

public final class TransferTask
{
	public DownloadTaskInfo downloadTask;
	public UploadTaskInfo uploadTask;
	public String path;
	public TaskType type;

	public TransferTask(DownloadTaskInfo downloadTask, String path, TaskType type)
	{
		this.downloadTask = downloadTask;
		this.path = path;
		this.type = type;
	}

	public TransferTask(UploadTaskInfo uploadTask, String path, TaskType type)
	{
		this.uploadTask = uploadTask;
		this.path = path;
		this.type = type;
	}
}
