/*
 * Single click handler shared by the name area of every transfer row. It reads the FileViewHolder
 * that getView stored as the view's tag, and for a downloading task it asks the activity's
 * download fragment to toggle that task.
 */
package com.qihoo.yunpan.group.adapter;

import android.view.View;

import com.qihoo.yunpan.adapter.TaskType;

final class TaskActionListener implements View.OnClickListener {
	final TransferListAdapter owner;

	TaskActionListener(TransferListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		FileViewHolder holder = (FileViewHolder) view.getTag();
		if (holder != null && holder.file != null && holder.file.type != null) {
			if (holder.file.type == TaskType.UploadingTask){

			} else if (holder.file.type == TaskType.DownloadingTask) {
				owner.activity.downloadFrag
						.toggleTask(holder.file.downloadTask);
			}
		}
	}
}
