/*
 * Handles a tap on a row's transfer mark in GroupFileListView. The row holder tagged on the view
 * gives the file's position in the adapter.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;

import java.util.ArrayList;

/**
 * The transfer mark of a row downloads that one file; a non-member gets the join prompt.
 */
class AdapterLongClickListener implements View.OnClickListener {
	final GroupFileListView owner;

	AdapterLongClickListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FileListViewHolder holder = (FileListViewHolder) v.getTag();
		FileNode node = (FileNode) owner.fileAdapter.getItem(holder.position);
		// Role 0 means the user is not a member. A successful join from the prompt sets the role
		// to 1.
		if (GroupFileListView.group.role == 0) {
			owner.showAddPrompt(GroupFileListView.ACTION_1);
		} else {
			ArrayList<FileNode> files = new ArrayList<FileNode>();
			files.add(node);
			// The one-file list goes to the download dialog. actionCallback returns the view to
			// normal mode when the save or download finishes.
			new GroupDownloadDialog(owner.context, GroupFileListView.group, files, owner.manager, owner.actionCallback);
		}
	}
}
