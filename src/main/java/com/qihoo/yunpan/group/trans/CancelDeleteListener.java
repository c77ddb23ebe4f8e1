package com.qihoo.yunpan.group.trans;

import android.view.View;

/**
 * Cancel in the delete confirmation only closes it.
 */
final class CancelDeleteListener implements View.OnClickListener {
	final GDownloadFrag frag;

	CancelDeleteListener(GDownloadFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		if (frag.mConfirmDialog != null) {
			frag.mConfirmDialog.dismiss();
		}
	}
}
