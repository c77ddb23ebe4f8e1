/*
 * Sign-in result handler for the group list view: success casts the result to a Long byte count,
 * formats it as readable text inside the group_sign_space string and shows it in a toast, while
 * failure passes the error to the view's error display.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * Result of the daily group sign-in: the space it earned (bytes) is shown.
 */
class SignInCallback implements ResultCallback {
	final GroupFileListView owner;

	SignInCallback(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public Object onSuccess(Object result) {
		long size = (Long) result;
		ViewUtils.showToast(owner.context, owner.context.getString(R.string.group_sign_space, FileTypeUtils.formatSize(size)));
		return null;
	}

	@Override
	public Object onFailure(Object error) {
		owner.showError(error);
		return null;
	}
}
