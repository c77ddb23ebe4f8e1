/*
 * Listens to one album download started by AlbumDownloadClickListener. On completion it redraws
 * the fragment's albumAdapter through the parent listener; node updates and failures are ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;

class DownloadTaskCallback
  implements OperationListener<FileNode>
{
  DownloadTaskCallback(AlbumDownloadClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onCompleted(FileNode target) {
    this.parent.fragment.albumAdapter.notifyDataSetChanged();
  }

  @Override
  public void onNodeUpdated(FileNode node)
  {
  }

  @Override
  public void onFailed()
  {
  }

  final AlbumDownloadClickListener parent;
}
