package com.qihoo.yunpan.friendscircle;

import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * The children of the opened folder: they fill the list (or the empty note); a failure shows the
 * server's message, or the network message, in the error view.
 */
class ShareNodeLoadCallback implements ResultCallback {
	final ChooseFileToShareActivity activity;

	ShareNodeLoadCallback(ChooseFileToShareActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object onSuccess(Object data) {
		// The payload pairs the parent's nid with its children (and a count).
		Pair<String, Pair<ArrayList<FileNode>, Integer>> result = (Pair<String, Pair<ArrayList<FileNode>, Integer>>) data;
		// Results for another folder than the open one are dropped.
		if (result == null || !activity.currentNode.nid.equals(result.first)) {
			return true;
		}
		ArrayList<FileNode> nodes = result.second.first;
		activity.updateFolderList(nodes);
		activity.showState(nodes.isEmpty() ? ViewState.Empty : ViewState.List);
		return null;
	}

	@Override
	public Object onFailure(Object data) {
		if (data instanceof ApiException && ((ApiException) data).errorInfo != null
				&& ((ApiException) data).errorInfo.errno != 0) {
			ApiException e = (ApiException) data;
			activity.errorView.setText(activity.cloudManager.getErrorMessages()
					.getMessage(String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg));
		} else {
			activity.errorView.setText(R.string.network_disabled);
		}
		activity.updateFolderList(new ArrayList<FileNode>());
		activity.showState(ViewState.NetError);
		return null;
	}
}
