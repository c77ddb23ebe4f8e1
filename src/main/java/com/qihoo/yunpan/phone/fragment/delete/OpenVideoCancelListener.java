/*
 * Cancel button handler of the video loading dialog; it closes the dialog and sets the cancel
 * token that was passed to loadVideoUrl.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class OpenVideoCancelListener implements DialogInterface.OnClickListener {

	final OpenVideoOperation owner;

	OpenVideoCancelListener(final OpenVideoOperation owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dlgInterface, int resId) {
		dlgInterface.dismiss();
		owner.cancelToken.cancel();
	}
}
