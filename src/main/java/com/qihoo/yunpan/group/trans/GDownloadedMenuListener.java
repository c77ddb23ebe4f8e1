package com.qihoo.yunpan.group.trans;

import com.qihoo.yunpan.view.menu.ActionMenuListener;

/**
 * The row menu of a downloaded file: "save as" picks a folder to copy it to, "delete" asks to
 * remove it.
 */
final class GDownloadedMenuListener implements ActionMenuListener {
	final GDownloadedFrag frag;

	GDownloadedMenuListener(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onActionSelected(int position, int action) {
		if (frag.adapter.selectedHolder == null) {
			return;
		}
		if (action == 0) {
			GDownloadedFrag.startSelectSaveDir(frag, frag.adapter.selectedHolder.file);
		} else {
			GDownloadedFrag.confirmDelete(frag);
		}
	}
}
