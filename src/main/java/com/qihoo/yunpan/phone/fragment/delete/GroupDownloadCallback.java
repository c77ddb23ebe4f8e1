/*
 * Answers the traffic warning: confirming starts the size query with the dialog's downloadMode,
 * and cancelling does nothing.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

class GroupDownloadCallback
  implements TrafficWarningCallback
{
  GroupDownloadCallback(GroupDownloadDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {
    this.owner.startSizeQuery(this.owner.downloadMode);
  }

  @Override
  public void onCancel() {
  }

  final GroupDownloadDialog owner;
}
