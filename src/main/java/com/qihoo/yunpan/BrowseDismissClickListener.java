/*
 * Click handler that only dismisses the browse activity's share dialog. The null check skips the
 * call when no dialog has been created yet.
 */
package com.qihoo.yunpan;

import android.view.View;

final class BrowseDismissClickListener implements View.OnClickListener {
    final BrowseImageActivity activity;

    BrowseDismissClickListener(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.shareDialog != null) {
            this.activity.shareDialog.dismiss();
        }
    }
}
