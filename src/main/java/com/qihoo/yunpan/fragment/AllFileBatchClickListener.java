/*
 * Starts a folder download for a batch of selected entries once the user confirms. The confirm
 * dialog is closed, the selected folder count is cleared, the download task runs for the current
 * path, and then selection mode ends.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;

import com.qihoo.yunpan.service.FolderDownloadTask;

import java.util.ArrayList;

final class AllFileBatchClickListener
  implements View.OnClickListener
{
  final AllFileFrag fragment;
  private final ArrayList files;

  AllFileBatchClickListener(AllFileFrag fragment, ArrayList files)
  {
    this.fragment = fragment;
    this.files = files;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.fragment.confirmDialog != null)
      this.fragment.confirmDialog.dismiss();
    this.fragment.selectedFolderCount = 0;
    new FolderDownloadTask(this.fragment.activity, AllFileFrag.currentPath, this.files).execute("");
    this.fragment.exitSelectionMode();
  }
}
