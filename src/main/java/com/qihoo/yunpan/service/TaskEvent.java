package com.qihoo.yunpan.service;

/**
 * What a transfer task posts to TransferHandler: key is the group id ("" for the user's own
 * files), id the task's remote name, status a progress value (200 when done) or message an error
 * code. task is the posting UploadTask, if any.
 */
public final class TaskEvent {
	public final String key;
	public final String id;
	public int status;
	public String message;
	public Object task;

	public TaskEvent(String key, String id, int status) {
		this.key = key;
		this.id = id;
		this.status = status;
	}

	public TaskEvent(String key, String id, String message) {
		this.key = key;
		this.id = id;
		this.message = message;
	}
}
