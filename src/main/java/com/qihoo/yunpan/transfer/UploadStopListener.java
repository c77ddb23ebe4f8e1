/*
 * Hides frag.warningDialog and, when uploads exist, runs UploadStopThread off the UI thread.
 */
package com.qihoo.yunpan.transfer;

import android.view.View;

final class UploadStopListener implements View.OnClickListener {
	final UploadFrag frag;
	
	UploadStopListener(UploadFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onClick(View v) {
		if (frag.warningDialog != null) {
			frag.warningDialog.dismiss();
		}
		if (!frag.uploadingTasks.isEmpty()) {
			new UploadStopThread(this).start();
		}
	}
}
