/*
 * Handles a tap on a transfer list row's delete control. It puts the row task's remote file name
 * into a one-item list and hands that list to the download fragment's delete confirmation, with
 * null as the second argument.
 */
package com.qihoo.yunpan.group.adapter;

import android.view.View;

import com.qihoo.yunpan.adapter.TransferTask;

import java.util.ArrayList;

// 传输列表删除按钮监听器
final class FileDeleteListener implements View.OnClickListener {
	final TransferListAdapter outer;
	private final TransferTask item;

	FileDeleteListener(TransferListAdapter outer, TransferTask item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
    public final void onClick(View view) {

			ArrayList<String> names = new ArrayList<String>();
			names.add(this.item.downloadTask.remoteFileName);
			// The download page asks whether to delete the task.
			this.outer.activity.downloadFrag.showDeleteConfirm(names, null);

	}
}
