/*
 * Click handler that holds the remote names to delete: it hides frag.cancelDialog, the same dialog
 * DownloadStopListener closes, then runs DownloadDeleteTask on those names.
 */
package com.qihoo.yunpan.transfer;

import android.view.View;

import java.util.ArrayList;

final class DownloadDeleteListener implements View.OnClickListener {
	final DownloadFrag frag;
	private final ArrayList list;

	DownloadDeleteListener(DownloadFrag frag, ArrayList arrays) {
		this.frag = frag;
		list = arrays;
	}

	@Override
	public final void onClick(View v) {
		if (frag.cancelDialog != null) {
			frag.cancelDialog.dismiss();
		}
		new DownloadDeleteTask(frag, list).execute();
		if (list.size() > 1) {
			frag.app.startUploads();
		}
	}
}
