/*
 * Click handler that closes the dialog it was built with; the clicked view plays no part.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final SelectSdcardDirActivity activity;
	final Dialog dialog;
	
	DismissClickListener(SelectSdcardDirActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
