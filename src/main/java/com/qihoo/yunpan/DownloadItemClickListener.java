/*
 * Handles taps on download list rows. Outside selection mode, a tap opens the file in a viewer
 * along with the adapter's whole file list. Inside selection mode, a tap toggles the row's
 * checkbox and adds or removes the file in selectedFiles, keyed by nid.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.adapter.CloudFileItemHolder;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener
{
    final DownloadListActivity activity;
    
    DownloadItemClickListener(final DownloadListActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        final CloudFileItemHolder tag = (CloudFileItemHolder)view.getTag();
        // Rows whose tag is not set are ignored.
        if (tag != null) {
            if (!this.activity.adapter.isSelectionMode()) {
                FileUtils.openFileInViewer(tag.file, this.activity.adapter.getFiles(), this.activity.activity, "0", "DownloadListActivity");
            }
            else if (tag.checkBox.isChecked()) {
                tag.checkBox.toggle();
                this.activity.selectedFiles.remove(tag.file.nid);
                // updateBatchButton runs after every change to selectedFiles, both on removal and
                // on addition.
                this.activity.updateBatchButton();
            }
            else {
                // Adding is capped at 300 files: the 301st tap shows a toast and leaves the
                // checkbox unchanged. Unchecking is never blocked.
                if (this.activity.selectedFiles.size() >= 300) {
                    SystemUtils.showToastRes(this.activity, R.string.select_max_num);
                    return;
                }
                tag.checkBox.toggle();
                this.activity.selectedFiles.put(tag.file.nid, tag.file);
                this.activity.updateBatchButton();
            }
        }
    }
}
