/*
 * Handles OK in GroupDownloadDialog, also reached through callOnClick from GroupProgressCallback.
 * It closes the dialog, toasts that downloading has started and hands selectedItems with
 * downloadMode to the task manager. The completion listener, when given, is told with null.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;

class GroupStartDownloadListener
  implements View.OnClickListener
{
  GroupStartDownloadListener(GroupDownloadDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.dialog.dismiss();
    ViewUtils.showToast(this.owner.mContext, R.string.toast_start_downloading);
    this.owner.mGlobalManager.getTaskManager().downloadFiles(this.owner.selectedItems, null, false, this.owner.downloadMode);
    if (this.owner.mListener != null)
      this.owner.mListener.onCompleted(null);
  }

  final GroupDownloadDialog owner;
}
