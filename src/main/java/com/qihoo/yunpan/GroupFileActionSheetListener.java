/*
 * When the group file action sheet closes, clears the adapter's selection and redraws the list,
 * but only if a holder is selected. Showing the sheet does nothing.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.view.popup.ListRefreshCallback;

final class GroupFileActionSheetListener implements ListRefreshCallback {

    final GroupFileActivity activity;

    GroupFileActionSheetListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onDismiss() {
        if (this.activity.adapter.selectedHolder != null) {
            this.activity.adapter.clearSelection();
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
