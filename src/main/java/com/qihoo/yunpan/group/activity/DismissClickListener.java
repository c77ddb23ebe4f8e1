/*
 * Dialog button handler that dismisses the dialog whose button was clicked; it serves as the OK
 * button of the save-error list.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class DismissClickListener
    implements android.content.DialogInterface.OnClickListener {
    final GroupSaveHelper owner;
    DismissClickListener(GroupSaveHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
