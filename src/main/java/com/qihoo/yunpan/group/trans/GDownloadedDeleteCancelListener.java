package com.qihoo.yunpan.group.trans;

import android.view.View;

/**
 * Cancel in the delete confirmation only closes it.
 */
final class GDownloadedDeleteCancelListener implements View.OnClickListener {
	final GDownloadedFrag frag;

	GDownloadedDeleteCancelListener(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		if (frag.confirmDialog != null) {
			frag.confirmDialog.dismiss();
		}
	}
}
