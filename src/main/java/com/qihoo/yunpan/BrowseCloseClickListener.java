/*
 * Click handler that closes the image browser by finishing the BrowseImageActivity it was built
 * with, whichever view was clicked.
 */
package com.qihoo.yunpan;

import android.view.View;

final class BrowseCloseClickListener implements View.OnClickListener {
    final BrowseImageActivity activity;

    BrowseCloseClickListener(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
