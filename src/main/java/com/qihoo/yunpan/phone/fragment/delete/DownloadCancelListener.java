/*
 * Dialog button handler that dismisses the dialog and cancels the owning DownloadFragment's cancel
 * token.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	final DownloadFragment owner;

	DownloadCancelListener(DownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
		owner.cancelToken.cancel();
	}
}
