/*
 * Handles the cancel button of the same clear-history dialog; it only hides the dialog, so history
 * stays intact and frag.secondDialog keeps the dialog for reuse.
 */
package com.qihoo.yunpan.transfer;

import android.view.View;

final class ClearDismissListener implements View.OnClickListener {
	final DownloadMenuClickListener listener;

	ClearDismissListener(DownloadMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		if (listener.frag.secondDialog != null) {
			listener.frag.secondDialog.dismiss();
		}
	}
}
