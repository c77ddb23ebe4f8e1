/*
 * Closes the share progress dialog and cancels the ShareTextTask's token, after which
 * ShareTextCallback skips both the share and error toasts.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnClickListener {
    
	final ShareTextTask owner;

	ShareDismissListener(ShareTextTask sharetask2) {
		owner = sharetask2;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		 dialoginterface.dismiss();
		 owner.status.cancel();
	}
}
