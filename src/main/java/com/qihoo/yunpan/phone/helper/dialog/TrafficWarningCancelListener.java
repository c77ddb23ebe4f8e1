/*
 * Reports a traffic warning dialog that is canceled, rather than closed by a button, as onCancel
 * when a callback is set.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

class TrafficWarningCancelListener implements DialogInterface.OnCancelListener {

	final TrafficWarning owner;

	TrafficWarningCancelListener(TrafficWarning dialog) {
		this.owner = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.callback != null) {
			owner.callback.onCancel();
		}
	}
}
