/*
 * Click handler that dismisses the activity's delete dialog when one exists, changing no selection
 * or files.
 */
package com.qihoo.yunpan;

import android.view.View;

final class GroupPhotoDeleteDismissListener implements View.OnClickListener
{
    final GroupPhotoActivity activity;
    
    GroupPhotoDeleteDismissListener(final GroupPhotoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        if (this.activity.deleteDialog != null) {
            this.activity.deleteDialog.dismiss();
        }
    }
}
