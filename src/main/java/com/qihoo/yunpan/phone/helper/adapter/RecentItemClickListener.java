/*
 * Handles a click on a recent-file row. Images open in the gallery, which receives the node of
 * every entry, and other files open through FileTypeUtils.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileEntry;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileTypeUtils;

import java.util.ArrayList;

class RecentItemClickListener implements View.OnClickListener {

    final RecentFileAdapter owner;

    RecentItemClickListener(RecentFileAdapter fileAdapter) {
        owner = fileAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a RecentViewHolder; a click with no holder or no bound entry does
        // nothing.
        RecentViewHolder holder = (RecentViewHolder) v.getTag();
        if (holder == null || holder.entry == null) {
            return;
        }
        FileEntry entry = holder.entry;
        if (entry == null) {
            return;
        }
        FileNode node = entry.getNode();
        if (node.fileCategory == 1) {
            ArrayList<FileNode> mImgsList = new ArrayList<FileNode>();
            // The nodes of all entries are passed; openGallery keeps only the images and finds the
            // clicked one by nid.
            for (FileEntry f : owner.adapter.items) {
                mImgsList.add(f.node);
            }
            owner.openGallery(mImgsList, entry.node);
        } else {
            FileTypeUtils.openFile(node, null, true, owner.context);
        }
    }
}
