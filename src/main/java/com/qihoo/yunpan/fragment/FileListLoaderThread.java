/*
 * Loads a folder's rows from the local database on a worker thread and stores them in the
 * fragment's currentFiles. It then waits 300 ms and posts message 114 to the fragment's handler,
 * with the two flags packed in a Pair as (refreshFlag, hideFlag).
 */
package com.qihoo.yunpan.fragment;

import android.util.Pair;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.ArrayList;

final class FileListLoaderThread extends Thread
{
  final AllFileFrag fragment;
  private final String path;
  private final boolean refreshFlag;
  private final boolean hideFlag;

  FileListLoaderThread(AllFileFrag fragment, String path, boolean refreshFlag, boolean hideFlag)
  {
    this.fragment = fragment;
    this.path = path;
    this.refreshFlag = refreshFlag;
    this.hideFlag = hideFlag;
  }

  @Override
  public final void run()
  {
    // Without a DAO, nothing is loaded or posted.
    if (this.fragment.fileDao != null)
    {
      ArrayList<YunFile> files = this.fragment.fileDao.queryByPid(this.path);
      this.fragment.currentFiles = files;
      try
      {
        Thread.sleep(300L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      this.fragment.handler.obtainMessage(114, new Pair(Boolean.valueOf(this.refreshFlag), Boolean.valueOf(this.hideFlag))).sendToTarget();
    }
  }
}
