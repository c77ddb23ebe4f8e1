/*
 * Turns the size query's reports into GroupDownloadDialog updates. Progress and success reports
 * are Bundles with total_files and total_size, and success also has total_dirs; a missing key
 * reads as 0. Each non-null report first calls showDialog, so the dialog appears with the first
 * report unless the token was cancelled.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

class GroupProgressCallback
  implements DownloadTaskCallback
{
  GroupProgressCallback(GroupDownloadDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public Object onProgress(Object data) {
    Bundle bundle = (Bundle)data;
    if (bundle != null) {
      this.owner.showDialog();
      Long count = Long.valueOf(bundle.getLong("total_files", 0L));
      Long size = Long.valueOf(bundle.getLong("total_size", 0L));
      this.owner.messageView.setText(this.owner.mContext.getString(R.string.get_download_info) + "\n" + this.owner.mContext.getString(R.string.get_download_info_progress, String.valueOf(count), FileTypeUtils.formatSize(size.longValue())));

      // Once the running total exceeds availableSpace, Cancel is relabelled and a warning is
      // shown. For example, 150 MB against 100 MB free shows the prompt with 100 MB, and a
      // negative availableSpace shows the no-card text instead.
      if (size.longValue() > this.owner.availableSpace) {
        this.owner.cancelButton.setText(R.string.group_download_iknown);

        if (this.owner.availableSpace < 0L)
          this.owner.extraMessageView.setText(R.string.group_download_nocard);
        else {
          this.owner.extraMessageView.setText(this.owner.mContext.getString(R.string.group_download_prompt, FileTypeUtils.formatSize(this.owner.availableSpace)));
        }
        ViewUtils.setVisibility(this.owner.extraMessageView, View.VISIBLE);
      } else {
        ViewUtils.setVisibility(this.owner.extraMessageView, View.GONE);
      }
    }
    return null;
  }

  @Override
  public Object onSuccess(Object data) {
    Bundle bundle = (Bundle)data;
    if (bundle != null) {
      this.owner.showDialog();
      Long count = Long.valueOf(bundle.getLong("total_files", 0L));
      Long size = Long.valueOf(bundle.getLong("total_size", 0L));
      Long dirs = Long.valueOf(bundle.getLong("total_dirs", 0L));

      this.owner.messageView.setText(this.owner.mContext.getString(R.string.get_download_info_over, String.valueOf(count), FileTypeUtils.formatSize(size.longValue())));
      // OK is enabled only when the total fits and at least one file was counted. Zero files shows
      // the no-file text even when the size fits.
      if ((size.longValue() <= this.owner.availableSpace) && (count.longValue() != 0L)) {
        this.owner.okButton.setEnabled(true);
        // Small downloads without folders start right away
        if ((size.longValue() < 524288000L) && (dirs.longValue() == 0L)) {
          try
          {
            this.owner.okButton.callOnClick();
          }
          catch (Throwable localThrowable)
          {
          }

        }

        ViewUtils.setVisibility(this.owner.okButton, View.VISIBLE);
        ViewUtils.setVisibility(this.owner.extraMessageView, View.GONE);
      } else {
        this.owner.okButton.setEnabled(false);
        this.owner.cancelButton.setText(R.string.group_download_iknown);
        // Zero files is checked before space, so an empty result shows the no-file text even when
        // no card is present.
        if (count.longValue() == 0L)
          this.owner.extraMessageView.setText(R.string.group_download_nofile);
        else if (this.owner.availableSpace < 0L) {
          this.owner.extraMessageView.setText(R.string.group_download_nocard);
        }
        else {
          this.owner.extraMessageView.setText(this.owner.mContext.getString(R.string.group_download_prompt, FileTypeUtils.formatSize(this.owner.availableSpace)));
        }
        ViewUtils.setVisibility(this.owner.okButton, View.GONE);
        ViewUtils.setVisibility(this.owner.extraMessageView, View.VISIBLE);
      }
    }
    return null;
  }

  @Override
  public Object onError(Object data) {
    // Errors without a server errno get a generic network toast. Otherwise the toast shows the
    // server's error message.
    if (data != null) {
      this.owner.showDialog();
      ApiException e = (ApiException)data;
      if ((e == null) || (e.errorInfo == null) || (e.errorInfo.errno == 0)) {
        ViewUtils.showToast(this.owner.mContext, R.string.network_disabled);
      }
      else {
        // The shown message is looked up by the errno as a string, with the server's errmsg passed
        // along.
        String fileurl = this.owner.mGlobalManager.getErrorManager().getErrorMessage(String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg);
        ViewUtils.showToast(this.owner.mContext, fileurl);
      }
    }
    return null;
  }

  final GroupDownloadDialog owner;
}
