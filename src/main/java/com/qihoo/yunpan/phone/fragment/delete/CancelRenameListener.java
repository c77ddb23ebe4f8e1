/*
 * Handles the cancel button of the rename progress dialog by closing that dialog and setting the
 * owning rename's cancel token.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class CancelRenameListener implements DialogInterface.OnClickListener {

	final RenameOperation owner;

	CancelRenameListener(final RenameOperation owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dlgInterface, int resId) {
		dlgInterface.dismiss();
		owner.cancelToken.cancel();
	}
}
