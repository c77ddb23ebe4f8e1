/*
 * Writes a fetched folder listing to the local database on a worker thread. When the folder is
 * still shown, it reloads it from the database into currentFiles and posts message 114 with
 * (isRefresh, false).
 */
package com.qihoo.yunpan.fragment;

import android.content.ContentValues;
import android.util.Pair;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

final class FileListSaveThread extends Thread
{
  final AllFileFrag fragment;
  private final ArrayList files;
  private final String folderId;
  private final List previousFiles;
  private final boolean isRefresh;

  FileListSaveThread(AllFileFrag fragment, ArrayList files, String folderId, List previousFiles, boolean isRefresh)
  {
    this.fragment = fragment;
    this.files = files;
    this.folderId = folderId;
    this.previousFiles = previousFiles;
    this.isRefresh = isRefresh;
  }

  @Override
  public final void run()
  {
    try
    {
      // An empty listing deletes the folder's stored rows and then always goes on to the reload
      // step below.
      if (this.files.isEmpty())
      {
        this.fragment.fileDao.deleteByPid(this.folderId);
      }
      else
      {
        ContentValues[] values = FileUtils.toContentValues(this.files);
        this.fragment.fileDao.bulkInsertValues(values);
        // With no previous list, the rows are only stored and no reload or message follows.
        if (this.previousFiles == null)
          return;
      }
      // reload the folder from the database if it is still the one shown
      if ((this.fragment.fileDao != null) && (AllFileFrag.currentFolderId.equals(this.folderId)))
      {
        ArrayList<YunFile> storedFiles = this.fragment.fileDao.queryByPid(this.folderId);
        this.fragment.currentFiles = storedFiles;
        try
        {
          Thread.sleep(300L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        this.fragment.handler.obtainMessage(114, new Pair(Boolean.valueOf(this.isRefresh), Boolean.valueOf(false))).sendToTarget();
      }
    }
    catch (Exception e)
    {
      // Any exception, including one from a null DAO in the first step, is printed and ends the
      // thread without posting 114.
      e.printStackTrace();
    }
  }
}
