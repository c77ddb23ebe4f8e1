/*
 * Handles a tap on a file row, finding the node through the holder's position. Outside modes 1 and
 * 2 it first enters edit mode 3. It then toggles the node's selection, or switches to mode 0 when
 * the one selected node is tapped again.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;

import java.util.ArrayList;

class FileListItemClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    FileListItemClickListener(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public void onClick(View v) {
        FileListViewHolder h = (FileListViewHolder) v.getTag();
        int pos = h.position;
        FileNode node = (FileNode) fragment.adapter.getItem(pos);

        // Only the first tap outside modes 1 and 2 switches the adapter into edit mode.
        if (!fragment.adapter.isEditMode() && fragment.mode != 2 && fragment.mode != 1) {
            fragment.setMode(3);
            fragment.adapter.setEditMode(true);
        }

        if (fragment.adapter.getSelectedCount() == 1) {
            // 处于单项选择的情况下
            ArrayList<FileNode> actionItems = fragment.adapter.getSelectedItems();
            if (node.nid.equals(actionItems.get(0).nid) && fragment.mode != 1 && fragment.mode != 2) {
                // 单击选中的项，取消选中并退出当前选择状态
                fragment.setMode(0);
            } else {
                fragment.adapter.toggleSelection(node);
                fragment.updateSelectionUi();
            }
        } else {
            fragment.adapter.toggleSelection(node);
            fragment.updateSelectionUi();
        }
    }
}
