/*
 * Click handler that closes the activity's deleteDialog when one exists; with no dialog set, the
 * click is ignored.
 */
package com.qihoo.yunpan.group;

import android.view.View;

final class SecondDialogDismissListener implements View.OnClickListener {
    final GFileListActivity activity;

    SecondDialogDismissListener(GFileListActivity gFileListActivity) {
        this.activity = gFileListActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.deleteDialog != null) {
            this.activity.deleteDialog.dismiss();
        }
    }
}
