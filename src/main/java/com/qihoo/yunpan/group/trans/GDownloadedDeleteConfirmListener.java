package com.qihoo.yunpan.group.trans;

import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupFile;


/**
 * Confirms removing downloads: the one file of the row menu (alertOne) or the selection; their
 * local copies are dropped and the list is read again.
 */
final class GDownloadedDeleteConfirmListener implements View.OnClickListener {
	final GDownloadedFrag frag;
	private final boolean alertOne;

	GDownloadedDeleteConfirmListener(GDownloadedFrag frag, boolean alertOne) {
		this.frag = frag;
		this.alertOne = alertOne;
	}

	@Override
	public void onClick(View v) {
		if (frag.confirmDialog != null) {
			frag.confirmDialog.dismiss();
		}
		if (alertOne && frag.adapter.selectedHolder != null) {
			frag.selectedFiles.clear();
			GroupFile file = frag.adapter.selectedHolder.file;
			frag.selectedFiles.put(file.nid, file);
		}
		new ClearDownloadTask(frag, false).execute();
	}
}
