/*
 * On a tap, looks up the file node through the holder's position and starts a
 * DownloadProgressFragment for it with the fragment's data manager. When that operation completes,
 * the callback redraws the list.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.DownloadProgressFragment;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;

class FileListItemLongClickListener implements View.OnClickListener {

    final FileListFragment fragment;

    FileListItemLongClickListener(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public void onClick(View v) {
        FileListViewHolder h = (FileListViewHolder) v.getTag();
        int pos = h.position;
        FileNode node = (FileNode) fragment.adapter.getItem(pos);
        new DownloadProgressFragment(fragment.getActivity(), node, fragment.dataManager, new FileListItemLongClickCallback(this)).start();
    }
}
