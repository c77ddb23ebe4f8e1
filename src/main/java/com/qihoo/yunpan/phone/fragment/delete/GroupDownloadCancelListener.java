/*
 * Click handler kept as the dialog's cancelListener: it dismisses the clicked dialog and cancels
 * the dialog's current token.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class GroupDownloadCancelListener
  implements DialogInterface.OnClickListener
{
  GroupDownloadCancelListener(GroupDownloadDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.owner.task.cancel();
  }

  final GroupDownloadDialog owner;
}
