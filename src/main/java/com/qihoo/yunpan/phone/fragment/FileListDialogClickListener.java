/*
 * Handles a dialog button press. When the which value equals the btnClose id, the fragment's
 * waiting dialog is hidden; any other value is ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

import com.qihoo.yunpan.R;

class FileListDialogClickListener implements DialogInterface.OnClickListener {

	final FileListFragment fragment;

	FileListDialogClickListener(FileListFragment self) {
		this.fragment = self;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int i = which;
		if (i == R.id.btnClose) {
			fragment.showWaitingDialog(false, null);
		}
	}
}
