/*
 * Reacts to a folder being created from the share picker by moving the picker into that folder.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

/**
 * Opens the folder just created.
 */
class FolderCreatedListener extends OperationListenerAdapter<FileNode> {
	final ChooseFileToShareActivity activity;

	FolderCreatedListener(ChooseFileToShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(FileNode node) {
		// Set before openNode so that loaded children for this folder match currentNode and are
		// not dropped.
		activity.currentNode = node;
		activity.openNode(node);
	}
}
