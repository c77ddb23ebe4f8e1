/*
 * Forwards a click to the stored DialogInterface.OnClickListener with R.id.btnShareSMS as which,
 * so one listener can handle every share button by id.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;

final class SmsShareListener implements View.OnClickListener {

	final DialogInterface.OnClickListener listener;
	final Dialog dialog;

	SmsShareListener(DialogInterface.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog, R.id.btnShareSMS);
	}
}
