package com.qihoo.yunpan.service;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>传输任务注册</p>
 * 
 */
final class TaskRegistry {

	final TransferService transferService;

	public TaskRegistry(TransferService paramTransferService, DownloadListener listener) {
		transferService = paramTransferService;
		pendingKeys = new LinkedList<String>();;
		this.listener = listener;
	}

	private DownloadListener listener;
	/**
	 * A LinkedList, so contains and remove scan every key; addPending keeps keys unique.
	 */
	List<String> pendingKeys;

	public final void clearPending() {
		pendingKeys.clear();
	}

	/**
	 * A null or empty key means no file, so the event goes to onDownloadProgress instead of onDownloadStart.
	 */
	public final void dispatchIntEvent(String key, String id, int what) {
		if (TextUtils.isEmpty(key)) {
			listener.onDownloadProgress(id, what);
		} else {
			listener.onDownloadStart(key, id, what);
		}
	}

	/**
	 * A null or empty key goes to onDownloadError; otherwise the file error goes to onDownloadComplete.
	 */
	public final void dispatchStringEvent(String key, String id, String what) {
		if (TextUtils.isEmpty(key)) {
			listener.onDownloadError(id, what);
		} else {
			listener.onDownloadComplete(key, id, what);
		}
	}

	public final boolean isPending(String key) {
		return pendingKeys.contains(key);
	}

	public final boolean removePending(String key) {
		return pendingKeys.remove(key);
	}

	/**
	 * Returns false and adds nothing when the key is already pending.
	 */
	public final boolean addPending(String key) {
		if (!pendingKeys.contains(key)) {
			pendingKeys.add(key);
			return true;
		}
		return false;
	}
}
