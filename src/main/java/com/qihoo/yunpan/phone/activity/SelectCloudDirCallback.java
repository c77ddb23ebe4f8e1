/*
 * Handles the result of loading a cloud folder's subfolders for the folder picker. Success data is
 * a pair of a folder id and a pair of a node list and an integer. Only a result for the current
 * folder updates the list and sets the Empty or List state. Failure shows an error text, clears
 * the list and switches to NetError.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

class SelectCloudDirCallback implements ResultCallback {
	final SelectCloudDirActivity activity;
	
	SelectCloudDirCallback(SelectCloudDirActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object onSuccess(Object data) {
		Pair<String, Pair<ArrayList<FileNode>, Integer>> result
		      = (Pair<String, Pair<ArrayList<FileNode>, Integer>>) data;
		
		// A null result, or one for a folder other than currentNode such as a folder the user has
		// left, is ignored, and true is returned instead of null.
		if (result != null && this.activity.currentNode.nid.equals(result.first)) {
			ArrayList<FileNode> nodes = result.second.first;
			
			activity.setFolderList(nodes);
			if (nodes.isEmpty()) {
				activity.showViewState(SelectCloudDirState.Empty);
			} else {
				this.activity.setFolderList(nodes);
				activity.showViewState(SelectCloudDirState.List);
			}
			
		} else {
			return true;
		}
		
		return null;
	}

	@Override
	public Object onFailure(Object data) {
		// Null data leaves the error text unchanged. Non-null data must be an ApiException. A
		// nonzero errno is looked up in the cloud manager's error messages, with errmsg passed
		// too; otherwise the network-disabled text is shown.
		if (data != null) {
			ApiException e = (ApiException) data;
			if (e != null && e.errorInfo != null && e.errorInfo.errno != 0) {
				String description = this.activity.cloudManager
					.getErrorMessages().getMessage(String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg);
				
				this.activity.errorView.setText(description);
			} else {
				this.activity.errorView.setText(R.string.network_disabled);
			}
		}
		
		this.activity.dirAdapter.setFolders(new ArrayList<FileNode>());
		this.activity.dirAdapter.notifyDataSetChanged();
		
		activity.showViewState(SelectCloudDirState.NetError);
		
		return null;
	}

}
