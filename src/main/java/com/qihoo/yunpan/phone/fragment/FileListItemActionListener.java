/*
 * Click listener for a row's action control. It reads the row position from the ItemViewHolder
 * tag, fetches that FileItem from the adapter, and starts a FileActionTask. The task gets a
 * callback that refreshes the list when the action completes.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.download.FileActionTask;
import com.qihoo.yunpan.phone.sort.ItemViewHolder;

class FileListItemActionListener implements View.OnClickListener {
  final FileListFragment fragment;

  FileListItemActionListener(FileListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ItemViewHolder holder = (ItemViewHolder) v.getTag();
    // The view's tag must be an ItemViewHolder, or the cast throws ClassCastException.
    final FileItem item = (FileItem) fragment.adapter.getItem(holder.position);
    new FileActionTask(fragment.getActivity(),
        item, fragment.manager, new FileListItemActionCallback(this)).start();
  }
}
