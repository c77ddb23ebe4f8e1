package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

class SelectCloudDirSelectListener extends OperationListenerAdapter<FileNode> {
	final SelectCloudDirActivity activity;
	
	SelectCloudDirSelectListener(SelectCloudDirActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Makes the new folder current and opens it; later results are matched against this node.
	 */
	@Override
	public void onCompleted(FileNode param) {
		activity.currentNode = param;
		activity.navigateTo(activity.currentNode);
	}
}
