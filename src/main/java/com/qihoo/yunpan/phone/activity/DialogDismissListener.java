/*
 * Dismisses the dialog whichever button is pressed, ignoring the which value.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final SendEmailActivity activity;
	
	DialogDismissListener(SendEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
