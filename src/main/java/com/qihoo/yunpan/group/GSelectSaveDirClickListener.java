/*
 * Handles debounced clicks on the local save-folder picker. Back climbs one folder while
 * currentDir differs from rootDir and checkNetwork passes; otherwise it closes the screen. New
 * folder opens CloudCreateFolderActivity for the current folder, the network button reloads it,
 * and save starts the download only if the folder is writable.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.CloudCreateFolderActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

final class GSelectSaveDirClickListener extends DebouncedClickListener
{
  final GSelectSaveDirActivity activity;

  GSelectSaveDirClickListener(GSelectSaveDirActivity saveDirActivity)
  {
    this.activity = saveDirActivity;
  }

  @Override
  public final void onDebouncedClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btnBarBack:
      if ((!this.activity.currentDir.equals(this.activity.rootDir)) && (this.activity.checkNetwork()))
      {
        String parentDir = FileUtils.getParentPath(this.activity.currentDir);
        // The parent is listed before currentDir changes, so a parent that cannot be listed shows
        // an error and leaves currentDir as it was.
        this.activity.dirFiles = FileUtils.listSortedFiles(parentDir, false);
        if (this.activity.dirFiles == null)
        {
          SystemUtils.showToastRes(this.activity, R.string.file_open_error);
          break;
        }
        this.activity.currentDir = parentDir;
        this.activity.loadDir(this.activity.currentDir);
        this.activity.updatePath(this.activity.currentDir);
        break;
      }
      this.activity.finish();
      break;
    case R.id.new_folder:
      this.activity.selectCurrentDir();
      Intent intent = new Intent(this.activity, CloudCreateFolderActivity.class);
      intent.putExtra("from", GSelectSaveDirActivity.TAG);
      intent.putExtra("uploadPath", this.activity.currentDir);
      intent.putExtra("create_type", 3);
      // The reply comes back under request code 604.
      this.activity.startActivityForResult(intent, 604);
      break;
    case R.id.network_setting:
      if (this.activity.checkNetwork())
        this.activity.loadDir(this.activity.currentDir);
      break;
    case R.id.save_file:
      // Writability is checked on the folder itself, not on the target file.
      if (new File(this.activity.currentDir).canWrite())
        this.activity.startDownload();
      else
        SystemUtils.showToastRes(this.activity, R.string.file_save_error);
      break;
    default:
      break;
    }
  }
}
