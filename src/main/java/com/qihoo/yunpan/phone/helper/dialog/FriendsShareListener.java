/*
 * Passes a click on to the stored DialogInterface.OnClickListener with R.id.btnFriends as which,
 * letting one shared listener tell this button from the others.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.R;

final class FriendsShareListener implements View.OnClickListener {

	final DialogInterface.OnClickListener listener;
	final Dialog dialog;

	FriendsShareListener(DialogInterface.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog, R.id.btnFriends);
	}
}
