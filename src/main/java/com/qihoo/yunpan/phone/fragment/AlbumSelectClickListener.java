package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.phone.holder.ItemHolder;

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
    int position = ((ItemHolder)v.getTag()).position;
    FileNode item = (FileNode)this.fragment.albumAdapter.getItem(position);

    // exitSelectionMode runs before isAllSelected, so the branch sees the state after leaving
    // selection mode.
    this.fragment.albumAdapter.exitSelectionMode();
    if (this.fragment.albumAdapter.isAllSelected()) {
      if (this.fragment.albumAdapter.getSelectedCount() == 1) {
        ArrayList selectedItems = this.fragment.albumAdapter.getSelectedItems();
        // Reclicking the only selected item resets the menu to mode 0 unless the mode is 1 or 2.
        // Otherwise the item is toggled.
        if ((item.nid.equals(((FileNode)selectedItems.get(0)).nid)) && (this.fragment.menuMode != 2) && (this.fragment.menuMode != 1))
          this.fragment.setMenuMode(0);
        else
          this.fragment.albumAdapter.toggleItem(item);
      }
      else
      {
        this.fragment.albumAdapter.toggleItem(item);
      }

    }
    else {
      // The item is marked and redrawn before the status check, so it shows as selected even when
      // it is not opened.
      this.fragment.albumAdapter.markSelected(item.nid);
      this.fragment.albumAdapter.notifyDataSetChanged();
      ArrayList ls = new ArrayList();
      ls.add(item);
      // The cache key is built from a one-item list.
      String cacheKey = CacheNamer.buildCacheKey(ls);
      int status = this.fragment.dataSource.checkStatus(item, cacheKey);
      // Status 0 or 1 stops here; any other status opens the file.
      if ((status == 0) || (status == 1))
        return;
      FileTypeUtils.openFile(item, this.fragment.albumAdapter.getSelectedPath(), true, this.fragment.getActivity());
    }
  }

  final CloudAlbumFragment fragment;
}
