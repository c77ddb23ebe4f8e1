/*
 * Handles a tap on a group file row. Outside select mode it opens a file or enters a folder. In
 * select mode it toggles the row's checkbox and keeps the shared selection map and the activity's
 * folder count in step, then refreshes the action buttons.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.adapter.GroupFileViewHolder;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.SystemUtils;

final class GFileItemClickListener extends DebouncedItemClickListener
{
  final GFileListActivity activity;

  GFileItemClickListener(GFileListActivity listActivity)
  {
    this.activity = listActivity;
  }

  @Override
  public final void onDebouncedItemClick(View view, int position)
  {
    // Each row carries its view holder as its tag, and a row without one is ignored.
    GroupFileViewHolder holder = (GroupFileViewHolder)view.getTag();
    if (holder != null)
    {
      if (!this.activity.fileAdapter.isSelectMode())
      {
        // A file is opened with the adapter's full file list passed along with it.
        if (holder.file.isFile())
          FileUtils.openImageOrFile(holder.file, this.activity.fileAdapter.getFiles(), this.activity, "0");
        else
          this.activity.enterDirectory(holder.file);
      }
      else
      {
        // When a checked row is unchecked, its entry is removed by nid, and selectedFolderCount
        // goes down only for folders.
        if (holder.checkBox.isChecked())
        {
          holder.checkBox.toggle();
          GFileListActivity.selectedFiles.remove(holder.file.nid);
          if (holder.file.isFolder())
          {
            GFileListActivity listActivity = this.activity;
            listActivity.selectedFolderCount = (-1 + listActivity.selectedFolderCount);
          }
        }
        else
        {
          // at most 300 items can be selected
          if (GFileListActivity.selectedFiles.size() >= 300)
          {
            // The limit check runs before the toggle, so a refused tap leaves the checkbox
            // unchecked and the action buttons unchanged.
            SystemUtils.showToastRes(this.activity, R.string.select_max_num);
            return;
          }
          holder.checkBox.toggle();
          // Selected entries are keyed by the file's nid.
          GFileListActivity.selectedFiles.put(holder.file.nid, holder.file);
          if (holder.file.isFolder())
          {
            GFileListActivity listActivity = this.activity;
            listActivity.selectedFolderCount = (1 + listActivity.selectedFolderCount);
          }
        }
        this.activity.updateActionButtons();
      }
    }
  }
}
