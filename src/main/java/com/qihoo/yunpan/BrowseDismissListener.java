/*
 * Closes the browse screen's menu dialog on click; if that dialog does not exist yet, the click
 * does nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

final class BrowseDismissListener implements View.OnClickListener {

    final BrowseGroupImageActivity activity;
    
    BrowseDismissListener(BrowseGroupImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        if (activity.menuDialog != null) {
            activity.menuDialog.dismiss();
        }
    }
}
