/*
 * Dismisses frag.cancelDialog, which DownloadDeleteListener also closes; when downloads exist, it
 * runs DownloadStopThread off the UI thread.
 */
package com.qihoo.yunpan.transfer;

import android.view.View;

final class DownloadStopListener implements View.OnClickListener {
	final DownloadFrag frag;

	DownloadStopListener(DownloadFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onClick(View v) {
		if (frag.cancelDialog != null) {
			frag.cancelDialog.dismiss();
		}
		if (!frag.downloadingTasks.isEmpty()) {
			new DownloadStopThread(this).start();
		}
	}
}
