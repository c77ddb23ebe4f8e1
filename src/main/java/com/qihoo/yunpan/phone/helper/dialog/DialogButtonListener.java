/*
 * Adapts a view click into a DialogInterface.OnClickListener call on the given dialog, always
 * passing R.id.btnOthers as the which argument rather than a standard button constant.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;

final class DialogButtonListener implements View.OnClickListener {
	final DialogInterface.OnClickListener onClickListRunnable;
	final Dialog dialog;
	
	DialogButtonListener(DialogInterface.OnClickListener listener, Dialog dlg) {
		this.onClickListRunnable = listener;
		this.dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		this.onClickListRunnable.onClick(this.dialog, R.id.btnOthers);
	}
}
