/*
 * Closes GroupPhotoActivity's updateTipDialog, then downloads the current selection and leaves
 * edit mode. It repeats the under-limit download path of EditMenuTouchListener, which shows that
 * dialog when viewMode is 0 and more than 20 files are selected.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FolderDownloadTask;
import com.qihoo.yunpan.util.SelectionUtils;

import java.util.ArrayList;

final class ConfirmTransferListener implements View.OnClickListener {
	final GroupPhotoActivity activity;

	ConfirmTransferListener(GroupPhotoActivity groupPhotoActivity) {
		activity =groupPhotoActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.updateTipDialog != null) {
			activity.updateTipDialog.dismiss();
		}
		ArrayList<YunFile> srcList = SelectionUtils.toYunFiles(activity.selectedFiles);
		FolderDownloadTask downloadTask = new FolderDownloadTask(activity.activity,
				srcList);
		downloadTask.execute("");
		activity.exitEditMode();
	}
}
