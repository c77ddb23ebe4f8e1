/*
 * A long press enters selection mode. It shows the bottom bar, resets selectedFiles to just the
 * pressed row's file, switches the adapter to selection mode, redraws the list and updates the
 * batch button.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.adapter.CloudFileItemHolder;

final class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final DownloadListActivity activity;
    
    DownloadItemLongClickListener(final DownloadListActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        // Clearing first drops any earlier selection, so a long press starts a fresh selection of
        // one item, or of none if the row has no tag.
        this.activity.selectedFiles.clear();
        final CloudFileItemHolder tag = (CloudFileItemHolder)view.getTag();
        if (tag != null) {
            this.activity.selectedFiles.put(tag.file.nid, tag.file);
        }
        this.activity.adapter.setSelectionMode(true);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateBatchButton();
        // Returning true consumes the long click, so the normal item click does not also fire.
        return true;
    }
}
