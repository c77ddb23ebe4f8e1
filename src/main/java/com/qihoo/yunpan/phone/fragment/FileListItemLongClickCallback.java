/*
 * Receives the outcome of the operation started from a file row and redraws the file list when it
 * completes. Node updates and failures are ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;

class FileListItemLongClickCallback implements OperationListener<FileNode> {

	final FileListItemLongClickListener parent;

	FileListItemLongClickCallback(FileListItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCompleted(FileNode data) {
		parent.fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onNodeUpdated(FileNode data) {

	}

	@Override
	public void onFailed() {

	}
}
