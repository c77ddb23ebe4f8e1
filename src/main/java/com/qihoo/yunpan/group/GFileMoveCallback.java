/*
 * Handles the reply to a move request from GFileMoveActivity and decides whether the move screen
 * stays open. Errno "0" sets result 131 and closes with a success toast. "3025" closes with a
 * failure toast and sets no result. Any other errno shows the list again, sets 131 and closes. A
 * null reply keeps the screen open with a generic failure toast. A transport error sets 131 and
 * closes, with a toast only when the network is up.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.Move;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

final class GFileMoveCallback
  implements ResponseCallback
{
  final GFileMoveActivity activity;

  GFileMoveCallback(GFileMoveActivity moveActivity)
  {
    this.activity = moveActivity;
  }

  /**
   * Builds a GroupFile carrying only the nid to find its local cache path, then removes a cached
   * folder as a whole tree or a cached file on its own.
   */
  private static void deleteLocalCache(String nid)
  {
    GroupFile groupFile = new GroupFile();
    groupFile.getName();
    groupFile.nid = nid;
    String path = FileUtils.getLocalPath(groupFile);
    File localFile = new File(path);
    if (localFile.exists())
    {
      if (localFile.isDirectory())
        FileUtils.deleteFileTree(localFile);
      else
        localFile.delete();
    }
    localFile.delete();
  }

  private void onMoveResult(Move move)
  {
    if (move == null)
    {
      if (this.activity.progressDialog != null)
        this.activity.progressDialog.dismiss();
      this.activity.showListState();
      SystemUtils.showToastRes(this.activity, R.string.p1_operation_failed);
    }
    else if ("0".equals(move.errno))
    {
      this.activity.setResult(131, null);
      SystemUtils.showToastRes(this.activity, R.string.p4_successfully_moving);
      this.activity.finish();
    }
    else if ("3025".equals(move.errno))
    {
      SystemUtils.showToastRes(this.activity, R.string.p1_file_move_failed);
      this.activity.finish();
    }
    else
    {
      this.activity.showListState();
      this.activity.setResult(131, null);
      SystemUtils.showToastRes(this.activity, R.string.p4_error_moving);
      this.activity.finish();
    }
  }

  @Override
  public final void onError(int code)
  {
    this.activity.showListState();
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
    // With no network the toast is skipped, but the screen still closes with result 131.
    if (NetworkUtil.isNetworkAvailable())
      SystemUtils.showToastRes(this.activity, R.string.p4_error_moving);
    this.activity.setResult(131, null);
    this.activity.finish();
  }

  @Override
  public final void onSuccess(Object result)
  {
    Move move = (Move)result;
    // A null reply is the only case that leaves the move screen open.
    if (move == null)
    {
      if (this.activity.progressDialog != null)
        this.activity.progressDialog.dismiss();
      this.activity.showListState();
      SystemUtils.showToastRes(this.activity, R.string.p1_operation_failed);
    }
    else if ("0".equals(move.errno))
    {
      this.activity.setResult(131, null);
      SystemUtils.showToastRes(this.activity, R.string.p4_successfully_moving);
      this.activity.finish();
    }
    else if ("3025".equals(move.errno))
    {
      SystemUtils.showToastRes(this.activity, R.string.p1_file_move_failed);
      this.activity.finish();
    }
    else
    {
      this.activity.showListState();
      this.activity.setResult(131, null);
      SystemUtils.showToastRes(this.activity, R.string.p4_error_moving);
      this.activity.finish();
    }
  }
}
