/*
 * Handles the reply to a rename request from GFileRenameActivity. The progress dialog is dismissed
 * first on each path. A good reply moves the cached local file to the new name in the same parent
 * folder, or deletes a cached folder, before updateDaoName records the change. Errno "10122" shows
 * a permission message, and other errors show a message looked up by errno. A transport error
 * shows the message for its numeric code and finishes the screen.
 */
package com.qihoo.yunpan.group;

import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.Rename;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

/**
 * Applies a rename reply. On success it updates the local cache, calls updateDaoName and sets result
 * 133. Every non-null reply finishes the screen.
 */
final class GFileRenameCallback   implements ResponseCallback
{
  /**
   * The target name, used both for the cached file's new name and for updateDaoName.
   */
  private final String newName;
  final GFileRenameActivity activity;

  GFileRenameCallback(GFileRenameActivity renameActivity, String name)
  {
    this.activity = renameActivity;
    this.newName = name;
  }

  // Renames the locally cached copy of a file, or clears a cached folder.
  private void renameLocalCache()
  {
    String nidText = "nid=" + this.activity.groupFile.nid;
    String localPath = FileUtils.getLocalPath(this.activity.groupFile);
    File localFile = new File(localPath);
    if (localFile.exists())
    {
      if (localFile.isFile())
      {
        String parent = localFile.getParent();
        String newPath = parent + File.separator + this.newName;
        File renamedFile = new File(parent, this.newName);
        if (localFile.renameTo(renamedFile))
        {
          String message = "rename ok " + renamedFile.exists();
        }
      }
      else if (localFile.isDirectory())
      {
        com.qihoo.yunpan.util.FileUtils.deleteDirectory(localFile);
      }
    }
  }

  /**
   * Same handling as onSuccess, applied to a reply that is already cast.
   */
  private void onRenameResult(Rename rename)
  {
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
    if (rename != null)
    {
      if ((!TextUtils.isEmpty(rename.errno)) && ("0".equals(rename.errno)))
      {
        // isFile is read from the server-side file before the cache is touched, and then passed to
        // updateDaoName.
        boolean isFile = false;
        if (this.activity.groupFile.isFile())
          isFile = true;
        SystemUtils.showToastRes(this.activity, R.string.p4_rename_successfully);
        String nidText = "nid=" + this.activity.groupFile.nid;
        String localPath = FileUtils.getLocalPath(this.activity.groupFile);
        File localFile = new File(localPath);
        if (localFile.exists())
        {
          if (localFile.isFile())
          {
            String parent = localFile.getParent();
            String newPath = parent + File.separator + this.newName;
            File renamedFile = new File(parent, this.newName);
            if (localFile.renameTo(renamedFile))
            {
              String message = "rename ok " + renamedFile.exists();
            }
          }
          else if (localFile.isDirectory())
          {
            com.qihoo.yunpan.util.FileUtils.deleteDirectory(localFile);
          }
        }
        this.activity.updateDaoName(this.activity.groupFile.gid, this.activity.groupFile.nid, this.newName, isFile, this.activity.groupFile.getPath());
        this.activity.setResult(133);
      }
      else if ("10122".equals(rename.errno))
      {
        SystemUtils.showToastText(this.activity, this.activity.getString(R.string.error_no_premission));
      }
      else
      {
        SystemUtils.showToastText(this.activity.activity, ErrorMessages.getMessageForCode(rename.errno));
      }
      this.activity.finish();
    }
  }

  @Override
  public final void onError(int code)
  {
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
    // The int code is turned into text, so the errno lookup used for replies serves transport
    // errors too.
    SystemUtils.showToastText(this.activity.activity, ErrorMessages.getMessageForCode(String.valueOf(code)));
    this.activity.finish();
  }

  @Override
  public final void onSuccess(Object result)
  {
    Rename rename = (Rename)result;
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
    // A null reply only dismisses the dialog and leaves the screen open.
    if (rename != null)
    {
      // A null or empty errno is not success and ends in the generic error branch.
      if ((!TextUtils.isEmpty(rename.errno)) && ("0".equals(rename.errno)))
      {
        boolean isFile = false;
        if (this.activity.groupFile.isFile())
          isFile = true;
        SystemUtils.showToastRes(this.activity, R.string.p4_rename_successfully);
        String nidText = "nid=" + this.activity.groupFile.nid;
        String localPath = FileUtils.getLocalPath(this.activity.groupFile);
        File localFile = new File(localPath);
        if (localFile.exists())
        {
          if (localFile.isFile())
          {
            String parent = localFile.getParent();
            String newPath = parent + File.separator + this.newName;
            // Only the last path element changes. For example, a cache path "/x/old.txt" with
            // newName "new.txt" becomes "/x/new.txt".
            File renamedFile = new File(parent, this.newName);
            // renameTo returns false on failure. The old cached file then stays where it was, and
            // the flow continues.
            if (localFile.renameTo(renamedFile))
            {
              String message = "rename ok " + renamedFile.exists();
            }
          }
          else if (localFile.isDirectory())
          {
            // A cached folder is deleted instead of renamed, so nothing stays cached under the old
            // name.
            com.qihoo.yunpan.util.FileUtils.deleteDirectory(localFile);
          }
        }
        // getPath reads groupFile, which this callback does not change, so updateDaoName gets the
        // existing path together with the new name.
        this.activity.updateDaoName(this.activity.groupFile.gid, this.activity.groupFile.nid, this.newName, isFile, this.activity.groupFile.getPath());
        // Result 133 is set only here. Error replies finish without setting it.
        this.activity.setResult(133);
      }
      else if ("10122".equals(rename.errno))
      {
        SystemUtils.showToastText(this.activity, this.activity.getString(R.string.error_no_premission));
      }
      else
      {
        SystemUtils.showToastText(this.activity.activity, ErrorMessages.getMessageForCode(rename.errno));
      }
      this.activity.finish();
    }
  }
}
