/*
 * Click handler that holds remote names to delete: it hides frag.warningDialog, the same dialog
 * UploadStopListener closes, then runs UploadDeleteTask on those names.
 */
package com.qihoo.yunpan.transfer;

import android.view.View;

import java.util.ArrayList;

final class UploadDeleteListener implements View.OnClickListener {
	final UploadFrag frag;
	private final ArrayList list;
	
	UploadDeleteListener(UploadFrag frag, ArrayList arrays) {
		this.frag = frag;
		list = arrays;
	}

	@Override
	public final void onClick(View v) {
		if (frag.warningDialog != null) {
			frag.warningDialog.dismiss();
		}
		new UploadDeleteTask(frag, list).execute();
		if (list.size() > 1) {
			frag.app.startDownloads();
		}
	}
}
