/*
 * Cancel button handler of the move progress dialog; it closes the dialog and sets the move's
 * cancel token so the callbacks stop.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class MoveCancelListener implements DialogInterface.OnClickListener {

	final MoveOperation owner;

	MoveCancelListener(final MoveOperation owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dlgInterface, int resId) {
		dlgInterface.dismiss();
		owner.cancelToken.cancel();
	}
}
