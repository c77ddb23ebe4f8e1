package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

/**
 * "Join" in the prompt a non-member gets: closes the prompt and asks to join the group with its
 * code, behind a cancelable wait dialog; DataCallback takes the answer.
 */
class AddPromptConfirmListener implements View.OnClickListener {
	final GroupFileListView owner;
	final int action;

	AddPromptConfirmListener(GroupFileListView owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		if (owner.promptDialog != null) {
			owner.promptDialog.dismiss();
		}
		owner.fragment = new CancelToken();
		owner.showWaitDialog(true, owner.dialogListener);
		owner.manager.getGroupService().joinGroup(owner.dataCallback, owner.fragment, GroupFileListView.group);
	}
}
