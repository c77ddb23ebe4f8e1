/*
 * Popup callback for the download list. On dismiss it clears the adapter's selected holder and
 * redraws the list; nothing happens on show, or on dismiss when no holder is selected.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.view.popup.ListRefreshCallback;

final class SelectionModeListener implements ListRefreshCallback
{
    final DownloadListActivity activity;

    SelectionModeListener(final DownloadListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        if (this.activity.adapter.selectedHolder != null) {
            this.activity.adapter.clearSelection();
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onShow() {
    }
}
