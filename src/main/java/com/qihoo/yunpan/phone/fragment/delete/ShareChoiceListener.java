/*
 * Dismisses the share dialog after dispatching the chosen share; the flag passed to doShare is
 * true only for SMS and mail.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

import com.qihoo.yunpan.R;

import java.util.ArrayList;

/**
 * Maps a share dialog button to a ShareTextTask share code, 0 to 5.
 */
class ShareChoiceListener implements DialogInterface.OnClickListener {
    
	final ShareTextTask owner;
	final ArrayList items;

	ShareChoiceListener(ShareTextTask sharetask2, ArrayList arraylist) {
		owner = sharetask2;
		items = arraylist;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		boolean flag = false;
		// Starts at 1 so that btnShareLink keeps code 1. Unknown ids get -1, which fails the range
		// check and only dismisses the dialog. For example, btnSendMail gives code 5 with the flag
		// true.
		int messageId = 1;
		switch (i) {
		case R.id.btnWeiXin:
			messageId = 3;
			break;

		case R.id.btnFriends:
			messageId = 4;
			break;

		case R.id.btnShareSMS:
			messageId = 0;
			flag = true;
			break;

		case R.id.btnSendMail:
			flag = true;
			messageId = 5;
			break;

		case R.id.btnShareLink:
			break;

		case R.id.btnOthers:
			messageId = 2;
			break;

		default:
			messageId = -1;
			break;
		}
		if (messageId >= 0 && messageId <= 5)
			owner.doShare(messageId, items, flag);
		if (dialoginterface != null)
			dialoginterface.dismiss();
	}
}
