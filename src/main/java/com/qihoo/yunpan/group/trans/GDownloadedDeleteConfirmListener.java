package com.qihoo.yunpan.group.trans;

import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupFile;


/**
 * Confirms removing downloads: the one file of the row menu (alertOne) or the selection; their
 * local copies are dropped and the list is read again.
 */
final class GDownloadedDeleteConfirmListener implements View.OnClickListener {
	final GDownloadedFrag frag;
	/** The row menu's file, taken while the menu still marks its row (closing it clears the mark). */
	private final GroupFile one;

	GDownloadedDeleteConfirmListener(GDownloadedFrag frag, boolean alertOne) {
		this.frag = frag;
		this.one = alertOne && frag.adapter.selectedHolder != null ? frag.adapter.selectedHolder.file : null;
	}

	@Override
	public void onClick(View v) {
		if (frag.confirmDialog != null) {
			frag.confirmDialog.dismiss();
		}
		if (one != null) {
			frag.selectedFiles.clear();
			frag.selectedFiles.put(one.nid, one);
		}
		new ClearDownloadTask(frag, false).execute();
	}
}
