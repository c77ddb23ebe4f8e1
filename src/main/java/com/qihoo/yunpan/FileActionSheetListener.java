/*
 * Reacts to the download list's action sheet. When the sheet closes, any selected row is cleared
 * and the list redrawn; showing the sheet does nothing.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.view.popup.ListRefreshCallback;

/**
 * 文件动作条监听器
 *
 */
final class FileActionSheetListener implements ListRefreshCallback {

    final DownloadManagerActivity activity;

    FileActionSheetListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * 展示
     */
    @Override
    public final void onShow() {

    }

    /**
     * 消失
     */
    @Override
    public final void onDismiss() {
        // selectedItem is set by a row's operate button, and clearSelection does not reset it.
        if (this.activity.adapter.selectedItem != null) {
            this.activity.adapter.clearSelection();
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
