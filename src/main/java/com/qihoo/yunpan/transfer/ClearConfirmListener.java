/*
 * Handles the OK button of the clear-history dialog built in DownloadMenuClickListener: it hides
 * that dialog, empties the in-memory history list and redraws the list.
 */
package com.qihoo.yunpan.transfer;

import android.view.View;

final class ClearConfirmListener implements View.OnClickListener {
	final DownloadMenuClickListener listener;

	ClearConfirmListener(DownloadMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		if (listener.frag.secondDialog != null) {
			listener.frag.secondDialog.dismiss();
		}
		listener.frag.historyTasks.clear();
		listener.frag.refreshList();
	}
}
