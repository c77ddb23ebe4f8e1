package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * Receives a folder listing from the group manager: the list (sorted) is shown, an error shows the
 * network state and its message. The pull-to-refresh indicator is stopped either way.
 */
class LoadCallback implements ResultCallback {
	final GroupFileListView owner;

	LoadCallback(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public Object onSuccess(Object result) {
		owner.postRefresh();
		if (result != null) {
			owner.updateList((ArrayList<FileNode>) result, true);
		}
		return null;
	}

	@Override
	public Object onFailure(Object error) {
		owner.postRefresh();
		owner.showState(ViewState.NetError);
		owner.showError(error);
		return null;
	}
}
