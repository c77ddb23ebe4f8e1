/*
 * Click handler that closes the activity's updateDialog when one is set; if none is set, the click
 * does nothing.
 */
package com.qihoo.yunpan.group;

import android.view.View;

final class FirstDialogDismissListener implements View.OnClickListener {
    final GFileListActivity activity;

    FirstDialogDismissListener(GFileListActivity gFileListActivity) {
        this.activity = gFileListActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.updateDialog != null) {
            this.activity.updateDialog.dismiss();
        }
    }
}
