/*
 * Handles taps on the download screen's retry and back buttons, with repeated taps filtered by the
 * debounced base class. Retry swaps the failure view for the progress view and starts the download
 * again, while back drops the transfer and closes the activity.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.listener.DebouncedClickListener;

final class DownloadClickListener extends DebouncedClickListener
{
  final CloudGFileDownloadActivity activity;

  DownloadClickListener(CloudGFileDownloadActivity fileDownloadActivity)
  {
    this.activity = fileDownloadActivity;
  }

  @Override
  public final void onDebouncedClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btnRetry:
      // Retry is disabled before the download restarts, so it cannot be tapped again while the new
      // attempt runs.
      this.activity.retryButton.setEnabled(false);
      this.activity.downloadingLayout.setVisibility(View.VISIBLE);
      this.activity.failedLayout.setVisibility(View.GONE);
      this.activity.startDownload();
      break;
    case R.id.btnBack:
      // The transfer key is the path and name joined with no separator, so "/docs/" plus "a.txt"
      // gives "/docs/a.txt".
      this.activity.app.removeTransfer(this.activity.filePath + this.activity.fileName);
      this.activity.finish();
      break;
    default:
      break;
    }
  }
}
