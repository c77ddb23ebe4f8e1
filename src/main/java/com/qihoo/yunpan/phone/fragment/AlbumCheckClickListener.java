/*
 * Handles a tap on a row's check control in the album list. The row's FileNode is found through
 * the FileListViewHolder tag and the fragment's fileListAdapter. The tap then turns on
 * multi-select, toggles the node or changes the fragment's bottom mode. All the state it reads and
 * writes lives on the shared CloudAlbumFragment, so the result depends on bottomMode,
 * bottomMenuHidden and the multi menu at the moment of the click.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;

import java.util.ArrayList;

class AlbumCheckClickListener
  implements View.OnClickListener
{
  AlbumCheckClickListener(CloudAlbumFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Clicks are ignored while the menu hides.
    if (this.fragment.bottomMenuHidden) {
      return;
    }
    // The tag must be the FileListViewHolder the adapter set, and its position indexes
    // fileListAdapter.
    int position = ((FileListViewHolder)v.getTag()).position;
    FileNode item = (FileNode)this.fragment.fileListAdapter.getItem(position);

    // The first tap outside modes 1 and 2 starts selecting.
    if ((!this.fragment.fileListAdapter.isMultiSelect()) && (this.fragment.bottomMode != 1) && (this.fragment.bottomMode != 2)) {
      this.fragment.fileListAdapter.setMultiSelect(true);
    }
    // With exactly one node selected, tapping that same node (matched by nid) calls
    // setBottomMode(0) unless the mode is 1. Tapping a different node toggles it only in modes 1
    // to 4.
    if (this.fragment.fileListAdapter.getSelectedCount() == 1) {
      ArrayList selectedItems = this.fragment.fileListAdapter.getSelectedItems();
      if ((item.nid.equals(((FileNode)selectedItems.get(0)).nid)) && (this.fragment.bottomMode != 1))
        this.fragment.setBottomMode(0);
      else if ((this.fragment.bottomMode == 4) || (this.fragment.bottomMode == 1) || (this.fragment.bottomMode == 2) || (this.fragment.bottomMode == 3))
        this.fragment.fileListAdapter.toggleSelect(item);
    }
    else {
      // A hidden multi menu forces mode 0, then 4. Toggling is skipped while the menu hides.
      if (!this.fragment.multiMenu.isMenuShown()) {
        this.fragment.bottomMode = 0;
        this.fragment.setBottomMode(4);
      }
      if ((!this.fragment.bottomMenuHidden) && ((this.fragment.bottomMode == 4) || (this.fragment.bottomMode == 1) || (this.fragment.bottomMode == 2) || (this.fragment.bottomMode == 3)))
        this.fragment.fileListAdapter.toggleSelect(item);
    }
  }

  final CloudAlbumFragment fragment;
}
