package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * Answer to joining the group from the prompt: the user becomes a member (role 1) and the folder is
 * listed again with the member's rights.
 */
class DataCallback implements ResultCallback {
	final GroupFileListView owner;

	DataCallback(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public Object onSuccess(Object result) {
		owner.showWaitDialog(false, null);
		if (Boolean.TRUE.equals(result)) {
			GroupFileListView.group.role = 1;
			GroupListView.reloadPending = true;
			ViewUtils.showToast(owner.context, R.string.group_add_success);
			owner.loadFolder(owner.currentFolder, true, false);
		}
		return null;
	}

	@Override
	public Object onFailure(Object error) {
		owner.showWaitDialog(false, null);
		owner.showError(error);
		return null;
	}
}
