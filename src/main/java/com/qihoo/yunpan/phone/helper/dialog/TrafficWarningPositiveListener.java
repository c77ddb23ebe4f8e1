/*
 * Confirm button handler: dismisses and clears the warning dialog first, then reports onConfirm,
 * so the caller goes ahead with the dialog already gone.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.View;

class TrafficWarningPositiveListener implements View.OnClickListener {

	final TrafficWarning owner;

	TrafficWarningPositiveListener(TrafficWarning dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(View v) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
			owner.dialog = null;
		}
		if (owner.callback != null) {
			owner.callback.onConfirm();
		}
	}
}
