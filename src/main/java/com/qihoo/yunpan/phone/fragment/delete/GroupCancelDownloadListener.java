/*
 * Handles the Cancel button: it hides and dismisses the dialog, then cancels the current token so
 * a later size report cannot reopen it through showDialog.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

class GroupCancelDownloadListener
  implements View.OnClickListener
{
  GroupCancelDownloadListener(GroupDownloadDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.dialog.hide();
    this.owner.dialog.dismiss();
    this.owner.task.cancel();
  }

  final GroupDownloadDialog owner;
}
