/*
 * Opens a tapped folder in the save-folder picker, reading the entry from the FileItemHolder that
 * FileListAdapter sets as the row's tag. Taps on files, or taps made while checkNetwork fails, do
 * nothing.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

final class GSelectSaveDirItemClickListener extends DebouncedItemClickListener
{
  final GSelectSaveDirActivity activity;

  GSelectSaveDirItemClickListener(GSelectSaveDirActivity saveDirActivity)
  {
    this.activity = saveDirActivity;
  }

  @Override
  public final void onDebouncedItemClick(View view, int position)
  {
    if (this.activity.checkNetwork())
    {
      FileItemHolder holder = (FileItemHolder)view.getTag();
      if (holder != null)
      {
        File file = holder.file;
        if (!file.isFile())
        {
          String childDir = this.activity.currentDir + file.getName() + File.separator;
          // The child folder is listed before currentDir changes, so an unreadable folder shows an
          // error and the picker stays put. For example, currentDir "/sdcard/" with folder
          // "Download" gives "/sdcard/Download/".
          this.activity.dirFiles = FileUtils.listSortedFiles(childDir, false);
          if (this.activity.dirFiles == null)
          {
            SystemUtils.showToastRes(this.activity, R.string.file_open_error);
          }
          else
          {
            GSelectSaveDirActivity saveDirActivity = this.activity;
            String currentDir = saveDirActivity.currentDir;
            saveDirActivity.currentDir = (currentDir + file.getName() + File.separator);
            this.activity.loadDir(this.activity.currentDir);
            this.activity.updatePath(this.activity.currentDir);
          }
        }
      }
    }
  }
}
