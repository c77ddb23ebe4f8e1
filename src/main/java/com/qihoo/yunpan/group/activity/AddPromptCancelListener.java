package com.qihoo.yunpan.group.activity;

import android.view.View;

/**
 * "Cancel" in the join prompt only closes it.
 */
class AddPromptCancelListener implements View.OnClickListener {
	final GroupFileListView owner;

	AddPromptCancelListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.promptDialog != null) {
			owner.promptDialog.dismiss();
		}
	}
}
