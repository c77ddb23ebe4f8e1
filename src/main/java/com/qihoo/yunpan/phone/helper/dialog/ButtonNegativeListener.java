/*
 * Forwards a view click to the stored DialogInterface.OnClickListener as a BUTTON_NEGATIVE event
 * on the dialog, so a custom button acts as the negative button; nothing is dismissed here.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class ButtonNegativeListener implements View.OnClickListener {

	final DialogInterface.OnClickListener listener;
	final Dialog dialog;

	ButtonNegativeListener(DialogInterface.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
