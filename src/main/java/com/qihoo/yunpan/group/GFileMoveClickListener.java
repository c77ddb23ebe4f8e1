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
      case R.id.left_btn:
        GFileMoveActivity.access$1100(this.activity);
        break;
      case R.id.right_btn:
        // Passes the current path and group ids to the folder creator. Its result comes back under
        // request code 134.
        Intent intent = new Intent(this.activity, GroupCreateFolderActivity.class);
        intent.putExtra("uploadPath", this.activity.currPath);
        intent.putExtra("gcid", this.activity.groupCid);
        intent.putExtra("gid", this.activity.groupId);
        intent.putExtra("from", "GFileMoveActivity");
        this.activity.startActivityForResult(intent, 134);
        break;
      case R.id.bn_filemove_ok:
        // The destination is the folder currently shown. It is stored in extraParam before
        // access$1800 runs.
        this.activity.extraParam = this.activity.currPath;
        GFileMoveActivity.access$1800(this.activity);
        break;
      case R.id.net_error_retry:
        // Retry reloads the same path and does not navigate.
        GFileMoveActivity.access$1200(this.activity, this.activity.currPath);
        break;
      default:
        break;
    }
  }
}
