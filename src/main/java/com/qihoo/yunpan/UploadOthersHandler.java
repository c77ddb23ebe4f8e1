/*
 * Applies background results on the handler's thread. A scan result replaces the list and hides
 * the progress view. Message 300, sent by UploadOthersTask once the files are queued, closes the
 * screen.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.yunpan.service.FileScanTask;
import com.qihoo.yunpan.transfer.UploadFrag;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the files the scan found, and closes the screen once the chosen ones are queued (300).
 */
final class UploadOthersHandler extends Handler {
	final UploadOthersActivity activity;

	UploadOthersHandler(UploadOthersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case FileScanTask.MSG_SCANNED:
			// The unchecked cast assumes the scan posts an ArrayList<File> as obj.
			activity.fileList = (ArrayList<File>) msg.obj;
			activity.fileAdapter.setFiles(activity.fileList);
			activity.fileAdapter.notifyDataSetChanged();
			activity.progressContainer.setVisibility(View.GONE);
			activity.updateSelectionState();
			break;
		case 300:
			// The shared flag is set before the screen finishes and the selection is cleared.
			UploadFrag.resumeRefreshPending.set(true);
			activity.finish();
			activity.app.localFiles.clear();
			break;
		default:
			break;
		}
	}
}
