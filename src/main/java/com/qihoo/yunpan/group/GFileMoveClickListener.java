/*
 * Routes debounced clicks on the move screen. The back buttons go up one folder, new folder opens
 * GroupCreateFolderActivity for the current path and group, and retry reloads the current folder.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.listener.DebouncedClickListener;

final class GFileMoveClickListener extends DebouncedClickListener {
  final GFileMoveActivity activity;

  GFileMoveClickListener(GFileMoveActivity moveActivity) {
    this.activity = moveActivity;
  }

  @Override
  public final void onDebouncedClick(View view) {
    switch (view.getId()) {
      case R.id.titlebar_leftbutton:
      // The title bar left button and the path back button share navigateUp.
      case R.id.path_back_btn:
        this.activity.navigateUp();
        break;
      case R.id.btn_new_folder:
        Intent intent = new Intent(this.activity, GroupCreateFolderActivity.class);
        intent.putExtra("uploadPath", this.activity.currentPath);
        intent.putExtra("gcid", this.activity.groupCid);
        intent.putExtra("gid", this.activity.groupId);
        intent.putExtra("from", "GFileMoveActivity");
        // Started for a result, so the move screen gets the reply under request code 134.
        this.activity.startActivityForResult(intent, 134);
        break;
      case R.id.titlebar_rightbutton:
        // The destination is the folder currently shown. It is stored in extraParam before
        // startMoveAll runs.
        this.activity.extraParam = this.activity.currentPath;
        this.activity.startMoveAll();
        break;
      case R.id.net_error_retry:
        this.activity.loadFolder(this.activity.currentPath);
        break;
      default:
        break;
    }
  }
}
