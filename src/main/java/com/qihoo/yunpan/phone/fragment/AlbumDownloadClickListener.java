/*
 * Starts a download for the tapped album row. The FileNode comes from the fragment's
 * fileListAdapter at the tag's position, and it is handed to a DownloadProgressFragment with a
 * DownloadTaskCallback that redraws the album when the download completes.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.DownloadProgressFragment;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;

class AlbumDownloadClickListener
  implements View.OnClickListener
{
  AlbumDownloadClickListener(CloudAlbumFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    int position = ((FileListViewHolder)v.getTag()).position;
    FileNode item = (FileNode)this.fragment.fileListAdapter.getItem(position);
    new DownloadProgressFragment(this.fragment.getActivity(), item, this.fragment.coreManager, new DownloadTaskCallback(this)).start();
  }

  final CloudAlbumFragment fragment;
}
