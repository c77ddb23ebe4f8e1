/*
 * Receives the FileNode records that TransferAdapter.loadVisibleJobInfo requests, stores each one
 * under its nid in the adapter's shared infoCache and redraws the list; a failure result is
 * ignored.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import java.util.ArrayList;
import java.util.HashMap;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

class JobInfoCallback implements ResultCallback {
	final TransferAdapter adapter;

	JobInfoCallback(TransferAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Object onSuccess(Object r) {
		ArrayList<FileNode> list = (ArrayList<FileNode>) r;
		HashMap<String, FileNode> cache = adapter.infoCache;
		for (FileNode record : list) {
			// A later record with the same nid replaces the earlier entry.
			cache.put (record.nid, record);
		}
		adapter.notifyDataSetChanged ();
		return null;
	}

	@Override
	public Object onFailure(Object r) {
		return null;
	}
}
