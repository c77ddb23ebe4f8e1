/*
 * When the dialog is cancelled, it cancels the current token, so showDialog will not bring the
 * dialog back for later reports.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class GroupDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  GroupDialogCancelListener(GroupDownloadDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    this.owner.task.cancel();
  }

  final GroupDownloadDialog owner;
}
