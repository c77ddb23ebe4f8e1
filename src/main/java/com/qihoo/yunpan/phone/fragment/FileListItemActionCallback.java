/*
 * Callback for a file action started from a list row. When the action completes, it refreshes the
 * fragment's adapter, reached through the listener that created it. Failures and moves are
 * ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.download.OperationListener;

class FileListItemActionCallback implements OperationListener<FileItem> {
  final FileListItemActionListener clickListener;

  FileListItemActionCallback(FileListItemActionListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onFailure() {}

  @Override
  public void onComplete(FileItem item) {
    // The adapter refreshed is the one the row's FileItem was taken from.
    clickListener.fragment.adapter.notifyDataSetChanged();
  }

  @Override
  public void onMoved(FileItem item) {}
}
