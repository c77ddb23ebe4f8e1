package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

/**
 * Cancel in the wait dialog drops the pending join.
 */
class DialogListener implements DialogInterface.OnClickListener {
	final GroupFileListView owner;

	DialogListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.fragment != null) {
			owner.fragment.cancel();
		}
		owner.showWaitDialog(false, null);
	}
}
