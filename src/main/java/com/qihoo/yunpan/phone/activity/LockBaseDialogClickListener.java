/*
 * Dialog button handler that passes an empty string to LockUtil.savePassword, logs the user out
 * through CoreManager, then dismisses the dialog when one is given.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockUtil;

class LockBaseDialogClickListener implements DialogInterface.OnClickListener {
	final LockBaseActivity activity;
	
	LockBaseDialogClickListener(LockBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LockUtil.savePassword("");
		CoreManager.getInstance().logout(activity,true);
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
};
