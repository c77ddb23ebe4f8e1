package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.holder.ItemHolder;

import java.util.ArrayList;

class AlbumItemClickListener2
  implements View.OnClickListener
{
  AlbumItemClickListener2(CloudAlbumFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Clicks are ignored while an operation is pending.
    if (this.fragment.pendingOperation) {
      return;
    }
    int position = ((ItemHolder)v.getTag()).position;
    FileNode item = (FileNode)this.fragment.albumAdapter.getItem(position);

    // Selection mode is left unless everything is selected or menuMode is 1 or 2.
    if ((!this.fragment.albumAdapter.isAllSelected()) && (this.fragment.menuMode != 1) && (this.fragment.menuMode != 2)) {
      this.fragment.albumAdapter.exitSelectionMode();
    }
    if (this.fragment.albumAdapter.getSelectedCount() == 1) {
      ArrayList selectedItems = this.fragment.albumAdapter.getSelectedItems();
      // Clicking the only selected item resets the menu to mode 0 unless the mode is 1. Otherwise
      // it toggles only in modes 1 to 4.
      if ((item.nid.equals(((FileNode)selectedItems.get(0)).nid)) && (this.fragment.menuMode != 1))
        this.fragment.setMenuMode(0);
      else if ((this.fragment.menuMode == 4) || (this.fragment.menuMode == 1) || (this.fragment.menuMode == 2) || (this.fragment.menuMode == 3))
        this.fragment.albumAdapter.toggleItem(item);
    }
    else {
      // A hidden multi menu forces mode 0, then 4. Toggling is skipped while selectionLocked is
      // set.
      if (!this.fragment.multiMenu.isShowing()) {
        this.fragment.menuMode = 0;
        this.fragment.setMenuMode(4);
      }
      if ((!this.fragment.selectionLocked) && ((this.fragment.menuMode == 4) || (this.fragment.menuMode == 1) || (this.fragment.menuMode == 2) || (this.fragment.menuMode == 3)))
        this.fragment.albumAdapter.toggleItem(item);
    }
  }

  final CloudAlbumFragment fragment;
}
