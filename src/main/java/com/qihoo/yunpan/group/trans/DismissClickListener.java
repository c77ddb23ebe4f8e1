/*
 * Click listener that dismisses the fragment's confirm dialog, doing nothing when no dialog
 * exists.
 */
package com.qihoo.yunpan.group.trans;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final com.qihoo.yunpan.group.trans.GDownloadedFrag downloadedFrag;

	 DismissClickListener(com.qihoo.yunpan.group.trans.GDownloadedFrag frag) {
		super();
		downloadedFrag = frag;
	}

	@Override
	public final void onClick(View v) {
		if (downloadedFrag.confirmDialog != null) {
			downloadedFrag.confirmDialog.dismiss();
		}
	}
	
}
