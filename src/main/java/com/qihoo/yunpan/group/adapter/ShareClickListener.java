/*
 * Click handler that getView attaches to the arrow image of an uploading row, holding that row's
 * task. A click wraps the task's remote file name in a one-item list and passes it to the app's
 * removeUploadTasks.
 */
package com.qihoo.yunpan.group.adapter;

import android.view.View;

import com.qihoo.yunpan.adapter.TransferTask;

import java.util.ArrayList;

final class ShareClickListener implements View.OnClickListener {
	final TransferListAdapter owner;
	private final TransferTask item;

	ShareClickListener(TransferListAdapter owner, TransferTask item) {
		super();
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		ArrayList<String> fileList = new ArrayList<String>();
		fileList.add(this.item.uploadTask.remoteFileName);

		// Removes the single upload task named by its remote file name.
		this.owner.activity.app.removeUploadTasks(fileList);
	}
}
