/*
 * Opens the tapped folder on the move screen. Its name plus a slash is appended to currentPath,
 * and its nid becomes currentNid; then the folder loads and the title refreshes.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

final class GFileMoveItemClickListener extends DebouncedItemClickListener
{
  final GFileMoveActivity activity;

  GFileMoveItemClickListener(GFileMoveActivity moveActivity)
  {
    this.activity = moveActivity;
  }

  @Override
  public final void onDebouncedItemClick(View view, int position)
  {
    GroupFile groupFile = this.activity.fileList.get(position);
    // For example, currentPath "/a/" with fname "b" gives "/a/b/".
    this.activity.currentPath = (this.activity.currentPath + groupFile.getFname() + "/");
    this.activity.currentNid = groupFile.nid;
    this.activity.loadFolder(this.activity.currentPath);
    this.activity.refreshTitle();
  }
}
