/*
 * Handles the reply to a save request made from GFileListActivity. The activity's loading dialog
 * is dismissed if one exists, and then a toast is shown. A reply whose errno is the string "0"
 * counts as success. Any other reply, or a null one, counts as failure. A transport error shows
 * its numeric code as text.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.util.SystemUtils;

final class GFileListSaveCallback
  implements ResponseCallback
{
  final GFileListActivity activity;

  GFileListSaveCallback(GFileListActivity listActivity)
  {
    this.activity = listActivity;
  }

  private void showSaveResult(DumpDir dumpDir)
  {
    if (this.activity.loadingDialog != null)
      this.activity.loadingDialog.dismiss();
    // errno is compared as text, so a missing errno ends in the failure toast.
    if ((dumpDir != null) && ("0".equals(dumpDir.errno)))
    {
      SystemUtils.showToastRes(this.activity.activity, R.string.group_save_success);
      this.activity.getActivity();
    }
    else
    {
      SystemUtils.showToastRes(this.activity.activity, R.string.group_save_fail);
    }
  }

  @Override
  public final void onError(int code)
  {
    if (this.activity.loadingDialog != null)
      this.activity.loadingDialog.dismiss();
    // Unlike the reply paths, this shows raw text built from the code, not a string resource.
    SystemUtils.showToastText(this.activity.activity, "onExceptionCaught code=" + code);
  }

  @Override
  public final void onSuccess(Object result)
  {
    DumpDir dumpDir = (DumpDir)result;
    if (this.activity.loadingDialog != null)
      this.activity.loadingDialog.dismiss();
    if ((dumpDir != null) && ("0".equals(dumpDir.errno)))
    {
      SystemUtils.showToastRes(this.activity.activity, R.string.group_save_success);
      this.activity.getActivity();
    }
    else
    {
      SystemUtils.showToastRes(this.activity.activity, R.string.group_save_fail);
    }
  }
}
