/*
 * Click handler that first dismisses the browse activity's share dialog when one exists. It then
 * asks the activity to delete the file it is currently showing.
 */
package com.qihoo.yunpan;

import android.view.View;

final class BrowseDialogDismissListener implements View.OnClickListener {
    final BrowseImageActivity activity;

    BrowseDialogDismissListener(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.shareDialog != null) {
            this.activity.shareDialog.dismiss();
        }
        this.activity.deleteCurrentFile();
    }
}
