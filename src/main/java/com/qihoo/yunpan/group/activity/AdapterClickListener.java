package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;

/**
 * Tapping a row's check mark selects the row: outside the save and download modes it starts the
 * select mode, then toggles the row and reports the new count.
 */
class AdapterClickListener implements View.OnClickListener {
	final GroupFileListView owner;

	AdapterClickListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FileListViewHolder holder = (FileListViewHolder) v.getTag();
		FileNode node = (FileNode) owner.fileAdapter.getItem(holder.position);
		if (owner.mode == GroupFileListView.MODE_NORMAL) {
			owner.fileAdapter.clearHighlights();
			owner.setMode(GroupFileListView.MODE_SELECT);
		}
		owner.fileAdapter.toggleSelection(node);
		owner.fileAdapter.notifyDataSetChanged();
		owner.actionPerformed(65929221, owner.fileAdapter.getSelectedCount(), owner.fileAdapter.isAllSelected());
	}
}
