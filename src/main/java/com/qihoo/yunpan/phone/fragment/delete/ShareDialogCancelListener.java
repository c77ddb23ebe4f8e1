/*
 * Dialog handler that dismisses the dialog and then calls cancel on the owning
 * FileDownloadDialog's task field.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class ShareDialogCancelListener implements DialogInterface.OnClickListener {
	final FileDownloadDialog owner;

	ShareDialogCancelListener(FileDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.task.cancel();
	}
}
