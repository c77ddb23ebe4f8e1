/*
 * Handles debounced clicks on the download screen: retry restarts the download, and the file
 * action button drops the transfer and closes the screen.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class FileDownloadClickListener extends DebouncedClickListener {
    final CloudFileDownloadActivity activity;

    FileDownloadClickListener(CloudFileDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                // Retry is disabled and the progress view replaces the error view before the
                // download restarts.
                activity.retryButton.setEnabled(false);
                activity.progressLayout.setVisibility(View.VISIBLE);
                activity.errorLayout.setVisibility(View.GONE);
                
                activity.startDownload();
                break;

            case R.id.fileaction:
                // The transfer key is the file path followed directly by the file name with no
                // separator, e.g. "/a/" and "b.txt" give "/a/b.txt".
                activity.app.removeTransfer(new StringBuilder().append(activity.filePath).append(activity.fileName).toString());
                activity.finish();
                break;
        }
    }
}
