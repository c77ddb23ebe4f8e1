/*
 * Click handler that closes the group image browser by finishing the BrowseGroupImageActivity it
 * holds, whichever view was clicked.
 */
package com.qihoo.yunpan;

import android.view.View;

final class GroupCloseClickListener implements View.OnClickListener {
    final BrowseGroupImageActivity activity;

    GroupCloseClickListener(BrowseGroupImageActivity browseGroupImageActivity) {
        this.activity = browseGroupImageActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
