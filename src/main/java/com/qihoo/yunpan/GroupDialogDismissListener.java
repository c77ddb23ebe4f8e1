/*
 * Click handler that dismisses the group browser's menu dialog when one exists. It then asks the
 * activity to run fetchPreview for the current file.
 */
package com.qihoo.yunpan;

import android.view.View;

final class GroupDialogDismissListener implements View.OnClickListener {
    final BrowseGroupImageActivity activity;

    GroupDialogDismissListener(BrowseGroupImageActivity browseGroupImageActivity) {
        this.activity = browseGroupImageActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.menuDialog != null) {
            this.activity.menuDialog.dismiss();
        }
        this.activity.fetchPreview();
    }
}
