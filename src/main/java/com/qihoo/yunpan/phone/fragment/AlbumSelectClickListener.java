/*
 * Handles a tap on an album row. In multi-select the tap toggles the FileNode, or resets the
 * bottom mode when the only selected node is tapped again. Otherwise the node is highlighted and
 * opened unless the album data source reports status 0 or 1. The row comes from the
 * FileListViewHolder tag, and all the state read lives on the shared fragment.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;

import java.util.ArrayList;

class AlbumSelectClickListener
  implements View.OnClickListener
{
  AlbumSelectClickListener(CloudAlbumFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    int position = ((FileListViewHolder)v.getTag()).position;
    FileNode item = (FileNode)this.fragment.fileListAdapter.getItem(position);

    // In selection mode a tap toggles the row; otherwise it opens the file.
    this.fragment.fileListAdapter.clearHighlights();
    if (this.fragment.fileListAdapter.isMultiSelect()) {
      if (this.fragment.fileListAdapter.getSelectedCount() == 1) {
        ArrayList selectedItems = this.fragment.fileListAdapter.getSelectedItems();
        // With one node selected, tapping that same node (matched by nid) calls setBottomMode(0)
        // outside modes 1 and 2. In those modes, or for another node, it toggles.
        if ((item.nid.equals(((FileNode)selectedItems.get(0)).nid)) && (this.fragment.bottomMode != 2) && (this.fragment.bottomMode != 1))
          this.fragment.setBottomMode(0);
        else
          this.fragment.fileListAdapter.toggleSelect(item);
      }
      else
      {
        this.fragment.fileListAdapter.toggleSelect(item);
      }

    }
    else {
      // The item is highlighted and redrawn before the status check, so it shows as marked even
      // when it is not opened.
      this.fragment.fileListAdapter.addHighlight(item.nid);
      this.fragment.fileListAdapter.notifyDataSetChanged();
      ArrayList ls = new ArrayList();
      ls.add(item);
      // The status lookup is keyed by a cache key built from a one-element list holding only this
      // node.
      String cacheKey = CacheNamer.buildCacheKey(ls);
      int status = this.fragment.albumDataSource.getStatus(item, cacheKey);
      // Status 0 or 1 returns here, so the highlighted file is not opened.
      if ((status == 0) || (status == 1))
        return;
      FileTypeUtils.openFile(item, this.fragment.fileListAdapter.getItems(), true, this.fragment.getActivity());
    }
  }

  final CloudAlbumFragment fragment;
}
